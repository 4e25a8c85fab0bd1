package com.eltelio.morph.client.gui.biomass;

/**
 * The biomass workspace that the scenes fill with their windows.
 */
public class WorkspaceMorph
{
}
