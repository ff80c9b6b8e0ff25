/*
 * Base logical bloc that writes itself as an XML element named by getXMLKey. Attributes come
 * first, then indented content from the writeContentXML hook, which is empty here. New blocs start
 * with AutoName set to true.
 */
package Petro.Doc;

import Cvt.Bloc.LogBloc;
import Cvt.Graphic.ToolGraph;
import Cvt.Util.CvtBool;
import Cvt.Util.IndentWriter;
import Petro.OAppl;

import java.io.IOException;

public abstract class OLogBloc extends LogBloc implements OComponent {
    public OLogBloc() {
        setProperty("AutoName", new CvtBool(true));
    }

    @Override
    public void writeExternalXML(IndentWriter iW) throws IOException {
        iW.write("<");
        iW.write(getXMLKey());
        writeAttributXML(iW);
        iW.write(">\n");
        iW.addIndent(1);
        writeContentXML(iW);
        iW.addIndent(-1);
        iW.write("</");
        iW.write(getXMLKey());
        iW.write(">");
    }

    public void writeContentXML(IndentWriter iW) throws IOException {
    }
    
    @Override
    public void writeAttributXML(IndentWriter iW) throws IOException {
        super.writeAttributXML(iW);
    }

    /**
     * True only when the mediator has a graph for this bloc and that graph's parent page type is
     * OAppl.MODE_UTILITY; a bloc with no graph gives false.
     */
    public boolean isUtility(){
        ToolGraph tool = getDoc().getMediator().getGraph(this);
        // 1001 : page des utilitaires
        if (tool != null && tool.getParentPage().getPageType() == OAppl.MODE_UTILITY){
            return true;
        }
        return false;
    }

    public abstract String getComponentTypeKeyName();
    
    public BlocTypeWithIcon getComponentSubType(){
        return null;
    }
}
