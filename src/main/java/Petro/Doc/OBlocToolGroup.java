/*
 * Extends the bloc tool group with an Nk setting, saves it as XML attributes and turns it into an
 * export string. The setting is either a fixed real value or a percentage relative to a group
 * level. getNkReferences and getNkLogicalReferences find the machines and sub-system groups whose
 * relative setting resolves to this group. getNk, given a non-empty set of such machine logicals,
 * builds the string for this group.
 */
package Petro.Doc;

import Cvt.Bloc.BlocToolGroup;
import Cvt.Bloc.ToolGlueGroup;
import Cvt.Bloc.ToolTagOutput;
import Cvt.Graphic.Group;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.GrifException;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Mediator;
import Cvt.Util.IndentWriter;

import Petri12.Doc.QLogTab;

import Petro.Doc.Blocs.OLogBlocProcessInput;
import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.Blocs.OToolRotatingMachine;
import Petro.Doc.Blocs.OToolStaticMachine;
import Petro.Doc.Connector.OLogConnectConvDiv;
import Petro.Export.OPagesAndGroupsExport;
import Petro.Util.CapacityRelativeToUtils;
import Petro.Util.OTabProfilsUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXParseException;

public class OBlocToolGroup extends BlocToolGroup {
    /**
     * Value returned by getNk when _withNkRel is false; defaults to 100.0.
     */
    private double _nkReal = 100.0;

    /**
     * Percentage used by getNk when _withNkRel is true; it is divided by 100, so 50.0 gives a
     * factor of 0.5.
     */
    private double _nkRel = 100.0;

    /**
     * Level passed to CapacityRelativeToUtils.getGroupForLvl. A negative value, such as the
     * default -1, makes getNk derive the value from input profiles instead of from a group.
     */
    private long _nkRelTo = -1;

    /**
     * Chooses between the relative pair _nkRel/_nkRelTo and the real value _nkReal.
     */
    private boolean _withNkRel = true;

    public OBlocToolGroup(){
        
    }
    
    public OBlocToolGroup(Group group) {
        super(group);
    }

    @Override
    public void copy(ToolGraph src) {
        // src must be an OBlocToolGroup, or the cast below fails; the four Nk fields are copied
        // after the inherited state.
        assert src instanceof OBlocToolGroup;
        super.copy(src);
        OBlocToolGroup otg = (OBlocToolGroup) src;
        _nkReal = otg._nkReal;
        _nkRel = otg._nkRel;
        _nkRelTo = otg._nkRelTo;
        _withNkRel = otg._withNkRel;
    }

    @Override
    public Object clone() {
        ToolGroup ng;
        if (_group == null) {
            ng = new OBlocToolGroup();
        } else {
            ng = new OBlocToolGroup((Group) _group.clone());
        }
        ng.copy(this);
        // Links the cloned group back to the new tool group, so the copy's group refers to the
        // copy.
        if (_group != null) {
            ng.getGroup().setToolGroup(ng);
        }
        return ng;
    }

    
    /**
     * Appends the four Nk attributes after the inherited ones; with defaults this writes
     * nkReal="100.0" nkRel="100.0" nkRelTo="-1" withNkRel="true". These names must match those
     * read in readExternalXML.
     */
    @Override
    public void writeAttributXML(IndentWriter iW) throws IOException {
        super.writeAttributXML(iW);
        iW.write(" nkReal=\"");
        iW.write(String.valueOf(_nkReal));
        iW.write("\" nkRel=\"");
        iW.write(String.valueOf(_nkRel));
        iW.write("\" nkRelTo=\"");
        iW.write(String.valueOf(_nkRelTo));
        iW.write("\" withNkRel=\"");
        iW.write(String.valueOf(_withNkRel));
        iW.write("\"");
    }
    
    @Override
    public void readExternalXML(Map map, XMLHelperReader r) throws SAXParseException{
        super.readExternalXML(map, r);
        // Reading stops at the first missing or unparsable attribute. The exception is caught, so
        // that field and the ones after it keep their current values, which are the defaults on a
        // new object.
        try{
            _nkReal = r.getFloatAttribut(map, "nkReal");
            _nkRel = r.getFloatAttribut(map, "nkRel");
            _nkRelTo = r.getLongAttribut(map, "nkRelTo");
            _withNkRel = r.getBoolAttribut(map, "withNkRel");
        } catch(Exception e){}
    }

    public double getNkReal() {
        return _nkReal;
    }

    public void setNkReal(double nkReal) {
        _nkReal = nkReal;
    }

    public double getNkRel() {
        return _nkRel;
    }

    public void setNkRel(double nkRel) {
        _nkRel = nkRel;
    }

    public long getNkRelTo() {
        return _nkRelTo;
    }

    public void setNkRelTo(long nkRelTo) {
        _nkRelTo = nkRelTo;
    }

    public boolean getWithNkRel() {
        return _withNkRel;
    }

    public void setWithNkRel(boolean withNkRel) {
        _withNkRel = withNkRel;
    }

    /**
     * Scans the graphics the graphic manager yields for this group. It keeps machines and
     * sub-system groups whose relative setting is on and whose level resolves to this group.
     * Groups that are not sub-systems are skipped.
     */
    public Set<ToolGraph> getNkReferences() {
        Set<ToolGraph> ret = new HashSet<ToolGraph>();
        Group oldGroup = getGroup();
        Iterator<ToolGraph> it = m_ParentDoc.getGraphicManager().graphicIterator(oldGroup);
        Mediator mediator = m_ParentDoc.getMediator();
        while (it.hasNext()) {
            ToolGraph nextGraph = it.next();
            if (nextGraph instanceof OToolRotatingMachine
                    || nextGraph instanceof OToolStaticMachine) {
                OLogRotatingMachine rm = (OLogRotatingMachine) mediator.getLogical(nextGraph);
                if (!rm.getBoolProperty("WithNkRel")) {
                    continue;
                }
                int nkRelTo = rm.getLongProperty("NkRelTo").intValue();
                if (CapacityRelativeToUtils.getGroupForLvl(nextGraph, nkRelTo) == oldGroup) {
                    ret.add(nextGraph);
                }
            } else if (nextGraph instanceof OBlocToolGroup) {
                OBlocToolGroup tg = (OBlocToolGroup) nextGraph;
                if (tg.getGroup().isSubSystem()) {
                    if (tg._withNkRel) {
                        int nkRelTo = (int) tg._nkRelTo;
                        if (CapacityRelativeToUtils.getGroupForLvl(nextGraph, nkRelTo) == oldGroup) {
                            ret.add(nextGraph);
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Flattens getNkReferences into machine logicals. A referencing sub-system group contributes,
     * recursively, the machines that reference it, and a machine contributes its own logical.
     */
    public Set<OLogRotatingMachine> getNkLogicalReferences() {
        Set<ToolGraph> l = getNkReferences();
        Set<OLogRotatingMachine> ret = new HashSet<OLogRotatingMachine>();
        Mediator m = m_ParentDoc.getMediator();
        for (ToolGraph g : l) {
            if (g instanceof OBlocToolGroup) {
                ret.addAll(((OBlocToolGroup) g).getNkLogicalReferences());
            } else {
                ret.add((OLogRotatingMachine) m.getLogical(g));
            }
        }
        return ret;
    }

    /**
     * Real mode returns _nkReal, e.g. "100.0". Relative mode with a level of 0 or more returns the
     * group variable from OPagesAndGroupsExport times the factor, so nk 50 gives "<var> * 0.5".
     * Relative mode with a negative level scales a profile maximum.
     */
    public String getNk(Set<OLogRotatingMachine> nkReferences) throws GrifException {
        assert (!nkReferences.isEmpty());
        ToolGlueGroup glue = (ToolGlueGroup) getGlue();
        Mediator m = m_ParentDoc.getMediator();
        if (_withNkRel) {
            double nk = _nkRel;
            long level = _nkRelTo;
            if (level >= 0) {
                Group g = (Group) CapacityRelativeToUtils.getGroupForLvl(this, (int) level);
                OBlocToolGroup otg = (OBlocToolGroup) g.getToolGroup();
                StringBuffer result = new StringBuffer();
                result.append(OPagesAndGroupsExport.getVarNameGroupCapacity(otg));
                result.append(" * "); //$NON-NLS-1$
                result.append(String.valueOf(nk / 100.0));
                return result.toString();
            } else {
                PetroManager manager = (PetroManager) m_ParentDoc.getLogicalManager();
                // Only the flows of the first machine the set's iterator returns are used.
                OLogRotatingMachine rm = nkReferences.iterator().next();
                List<OLogFlow> flows = rm.getComponentConcernedFlows();
                Set<OComponentWithFlow> rawProfileList = new HashSet<OComponentWithFlow>();
                // Collects every upstream component reachable from the logicals behind the glue's
                // inputs; each of these logicals is expected to be an OLogConnectConvDiv.
                for (ToolTagOutput output : glue.getInputs()) {
                    OLogConnectConvDiv conv = (OLogConnectConvDiv) m.getLogical(output);
                    conv.getAllPreviousInputs(rawProfileList);
                }
                Set<QLogTab> profiles = new HashSet<QLogTab>();
                for (OComponentWithFlow input : rawProfileList) {
                    // Only process inputs contribute a profile. Any process input with no Profiles
                    // property, or no first logical in it, makes the whole result null.
                    if (input instanceof OLogBlocProcessInput) {
                        OLogBlocProcessInput processInput = (OLogBlocProcessInput) input;
                        FormatLogicals fl = processInput.getFLProperty("Profiles");
                        if (fl == null) {
                            return null;
                        }
                        QLogTab profile = (QLogTab) fl.getFirstLogical();
                        if (profile == null) {
                            return null;
                        } else {
                            profiles.add(profile);
                        }
                    }
                }
                double max = OTabProfilsUtils.computeMax(manager, flows, profiles);
                // An infinite maximum yields null; otherwise a maximum of 200 with nk 50 gives
                // "100.0".
                if (Double.isInfinite(max)) {
                    return null;
                } else {
                    return String.valueOf(max * nk / 100);
                }
            }
        } else {
            return String.valueOf(_nkReal);
        }
    }
}
