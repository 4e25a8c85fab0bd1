package com.eltelio.morph.ichunutil.client.model;

/**
 * A part of a model, as hand infos give them.
 */
public class TabulaModelRenderer {
}
