package com.eltelio.morph.client.gui.biomass.scene;

import com.eltelio.morph.client.gui.biomass.WorkspaceMorph;

/**
 * A Scene represents a state of the GUI, a view.
 * It does two things when activated:
 * <p>
 * - It initializes the GUI container, before the scene was ever loaded
 * <p>
 * - It clears out and re-adds all the windows, to ensure that only the windows
 * for the particular scene are active
 */
public abstract class Scene
{
    public Scene(WorkspaceMorph guiContainer)
    {}

    public abstract void init();

    /**
     * Must add only this scene's windows, since activation clears the container's windows first.
     */
    public abstract void addWindows(WorkspaceMorph container);

    public abstract void removeWindows(WorkspaceMorph container);
}
