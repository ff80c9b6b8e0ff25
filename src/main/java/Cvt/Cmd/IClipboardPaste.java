package Cvt.Cmd;

import Cvt.Logical.Logical;

/**
 * Callbacks for a paste run as start/end pairs around each group and around each item inside it.
 * The create calls build the copies. The connect calls, described as pass 2, then link them. Each
 * tool call carries the whole selection, the receiving page's InfoPage and the InfoGraph of the
 * original tool. The logical passed to end calls is the one just created or connected.
 */
public interface IClipboardPaste
{
    /**
     * We are gonna create logicals -> equivalent of creatElement() of XML
     */
    public void startCreateLogicals();

    /**
     * We are gonna create a logical.
     * @param log logical referent of the sons
     */
    public void startCreateLogical(Logical log);

    /**
     * We have created a logical.
     * @param log logical just created
     */
    public void endCreateLogical(Logical log);

    /**
     * We have created all logicals.
     */
    public void endCreateLogicals();

    /**
     * We are gonna create tools -> equivalent of creatElement() of XML
     */
    public void startCreateTools();

    /**
     * We are gonna create a tool.
     * @param sel InfoSelect of the copied data
     * @param pge InfoPage referent of the page that will receive the tools
     * @param ig InfoGraph referent of the current original tool
     */
    public void startCreateTool(InfoSelect sel, InfoPage pge, InfoGraph ig);

    /**
     * We have created a tool.
     * @param sel InfoSelect of the copied data
     * @param pge InfoPage referent of the page that will receive the tools
     * @param ig InfoGraph referent of the current original tool
     */
    public void endCreateTool(InfoSelect sel, InfoPage pge, InfoGraph ig);

    /**
     * We have created all tools.
     */
    public void endCreateTools();

    /**
     * We are gonna connect logicals -> equivalent of creatElement() of XML in pass 2
     */
    public void startConnectLogicals();

    /**
     * We are gonna connect a logical.
     * @param log logical just created
     */
    public void startConnectLogical(Logical log);

    /**
     * We have connected a logical.
     * @param log logical just created
     */
    public void endConnectLogical(Logical log);

    /**
     * We have connected all logicals.
     */
    public void endConnectLogicals();

    /**
     * We are gonna connect tools -> equivalent of creatElement() of XML in pass 2
     */
    public void startConnectTools();

    /**
     * We are gonna connect a tool.
     * @param sel InfoSelect of the copied data
     * @param pge InfoPage referent of the page that will receive the tools
     * @param ig InfoGraph referent of the current original tool
     */
    public void startConnectTool(InfoSelect sel, InfoPage pge, InfoGraph ig);

    /**
     * We have connected a tool.
     * @param sel InfoSelect of the copied data
     * @param pge InfoPage referent of the page that will receive the tools
     * @param ig InfoGraph referent of the current original tool
     */
    public void endConnectTool(InfoSelect sel, InfoPage pge, InfoGraph ig);

    /**
     * We have connected all tools.
     */
    public void endConnectTools();
}
