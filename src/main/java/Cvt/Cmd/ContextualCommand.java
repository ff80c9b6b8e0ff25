package Cvt.Cmd;

import Cvt.Graphic.ToolGraph;

import java.util.List;

/**
 * A command run on the graphs selected where it was called (contextual menu).
 */
public interface ContextualCommand {
    public void setSelected(List<ToolGraph> grfs);
}
