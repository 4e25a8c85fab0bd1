/*
 * Scene whose constructor only hands the container to Scene and whose init, addWindows and
 * removeWindows have empty bodies, so activating it sets up nothing and adds or removes no
 * windows.
 */
package com.eltelio.morph.client.gui.biomass.scene;

import com.eltelio.morph.client.gui.biomass.WorkspaceMorph;

public class SceneBiomassAbilities extends Scene
{
    public SceneBiomassAbilities(WorkspaceMorph guiContainer)
    {
        super(guiContainer);
    }

    @Override
    public void init()
    {
    }

    @Override
    public void addWindows(WorkspaceMorph container)
    {
    }

    @Override
    public void removeWindows(WorkspaceMorph container)
    {
    }
}
