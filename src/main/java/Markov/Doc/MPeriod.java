/*
 * Holds an ordered list of phases, each tying a duration to a model index, a chain id and the id
 * of the phase that follows, and turns them into command text using the Mark options. Lookups by
 * id read the list at position id-1, so ids are expected to run 1..n in list order, while next ids
 * link the phases into a path that usually ends in a loop. The command generators walk that path
 * from the first phase, writing compute elements for time steps and a transfer element between
 * phases. printMatrixDeclaration writes the matrices those transfers name, and the phase list
 * round-trips through a semicolon-and-comma string that the nested profiler stores in Properties.
 */
package Markov.Doc;

import Cvt.Logical.DataManager;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionToolsProfiler;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtCloneable;
import Cvt.Util.CvtLong;
import Cvt.Util.Math.TimeUnit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class MPeriod implements CvtCloneable {
    
    // L I S T  O F  P H A S E S
    private List<MPeriodPhase> _phases = new ArrayList<MPeriodPhase>();
    
    // C L O N E ,  C O P Y
    public MPeriod clone() {
        MPeriod cl = new MPeriod();
        cl.copy(this);
        return cl;
    }
    
    /**
     * Replaces this list with a clone of every phase of from, so later edits to either object's
     * phases stay separate.
     */
    public void copy(MPeriod from){
        _phases.clear();
        for(int i=0; i<from._phases.size(); i++)
            _phases.add(from._phases.get(i).clone());
    }

    // S E T  -  G E T
    /**
     * Increase the number of phases.
     */
    public void addPhase() {
        // The new phase gets the next free id and points at id size+2, the id the following
        // addPhase call would assign, so the last phase refers to a phase that exists only once
        // another is added or its next id is set; defaults are duration 8760, model 0 and chain 1.
        MPeriodPhase phase = new MPeriodPhase();
        phase.setId(getPhaseNbr()+1);
        phase.setDuration(8760);
        phase.setModelIdx(0);
        phase.setChainId(1);
        phase.setNextID(getPhaseNbr()+2);
        _phases.add(phase);
    }//addPhase()
    
    /**
     * Remove the phase of the specified index.
     * @param idx  index of the phase to remove.
     */
    public void removePhase(int idx) {
        // Ids and next ids of the remaining phases are left as they are.
        _phases.remove(idx);
    }//removePhase
    
    /**
     * Get the number of phases set for this model.
     * @return Number of phases.
     */
    public int getPhaseNbr(){
        return _phases.size();
    }//getPhaseNbr()
    
    // M A R K
    /**
     * Return the list of times corresponding to the phases
     * @param toolOpts  contains the "Times" option
     * @return list of times
     */
    public List<Double> getPhasePoints(OptionsToolsInterface toolOpts, boolean addEpsilon) {
        List<Double> retList;
        String times = (String) (toolOpts.getProperty("Mark","Times"));
        double maxTime = TimeUnit.getMaximumTime(times, 0);
        double eps = (Double) (toolOpts.getProperty("Mark","Epsilon"));
        // Epsilon is applied only when addEpsilon is true; passing 0 disables the extra points.
        retList = getPhasePoints(maxTime, (addEpsilon)?eps:0);
        return retList;
    }//getPhasesPoints

    /**
     * Walks the phase path from the first list entry, accumulating durations, and records each
     * phase end not past maxTime plus, when eps is nonzero and the end is before maxTime, a point
     * eps after it. Example: durations 100 then 50 looping back, maxTime 200, eps 0.01 give 100,
     * 100.01, 150, 150.01; the next end, 250, passes 200 and stops the walk. The walk ends only
     * once accumulated time reaches maxTime, so the path needs positive durations.
     */
    public List<Double> getPhasePoints(double maxTime, double eps) {
        List<Double> retList;
        retList = new LinkedList<Double>();
        MPeriodPhase currentPhase;
        double currentTime;

        currentTime = 0;
        currentPhase = getPhaseAt(0);

        while (currentTime < maxTime) {
            currentTime += currentPhase.getDuration();
            if (currentTime <= maxTime)
                retList.add(currentTime);
            if ((eps != 0) && (currentTime < maxTime))
                retList.add(currentTime + eps);

            // Follows the next id, so a next id outside 1..n throws here.
            currentPhase = getPhaseByID(currentPhase.getNextID());
        }
        return retList;
    }
    
    /**
     * With a Times value containing from, writes a compact schedule using repeat blocks instead of
     * one compute per output point; otherwise it falls back to the point-list generator.
     */
    public void generateMarkXPRCmdWithLoop(Appendable out, OptionsToolsInterface toolOpts, boolean lastRsltsOnly) throws IOException {
        String times = (String) (toolOpts.getProperty("Mark","Times"));
        if (!times.contains("from")) {
            generateMarkXPRCmd(out, toolOpts, lastRsltsOnly) ;
            return ;
        }
        double tf, ti, dt;
        // The second, fourth and sixth tokens are read as start ti, end tf and step dt; the first,
        // third and fifth are skipped unchecked.
        StringTokenizer tok = new StringTokenizer(times, " ");
        tok.nextElement(); // skip keyword
        ti = Double.parseDouble(tok.nextToken());
        tok.nextElement(); // skip keyword
        tf = Double.parseDouble(tok.nextToken());
        tok.nextElement(); // skip keyword
        dt = Double.parseDouble(tok.nextToken());
        
        MPeriodPhase currentPhase = getPhaseAt(0);
        // A nonzero start is first reached with one compute on the first phase's graph before
        // output steps begin.
        if (ti != 0) {
            printCompute(out, currentPhase.getModelIdx() + 1, ti, lastRsltsOnly);
        }

        double eps = (Double) (toolOpts.getProperty("Mark", "Epsilon")) ;
        double t = ti ;
        // tPhaseEnd counts phase ends from time 0 while t starts at ti, and after each pass t
        // jumps to the phase end.
        double tPhaseEnd = 0 ;
        while (t < tf) {
            tPhaseEnd += currentPhase.getDuration();
            // The third argument is the distance from t to the next grid point ti+k*dt after t,
            // and the fifth is the time left in this phase capped at tf. Example: ti 0, dt 10, tf
            // 25, a phase of 15 looping on itself: the first pass uses 10 and 15, the second, at t
            // 15, uses 20-15=5 and 25-15=10.
            printPhaseWithLoop(out, currentPhase, (Math.floor((t - ti) / dt) + 1.0) * dt + ti - t, dt, Math.min(tf, tPhaseEnd) - t, eps, lastRsltsOnly) ;
            t = tPhaseEnd;
            if (t < tf) {
                // A transfer is written only when time remains, naming the current phase id, which
                // is the matrix id printMatrixDeclaration gives this phase.
                out.append("     <transfer matrix=\"");
                out.append(String.valueOf(currentPhase.getId()));
                out.append("\"/>\n");
                currentPhase = getPhaseByID(currentPhase.getNextID());
            }
        }//while t
    }
    
    // firstStep: time from the phase start to the next output point
    public void printPhaseWithLoop(Appendable out, MPeriodPhase phase, double firstStep, double dt, double tfLocal, double eps, boolean lastRsltsOnly)  throws IOException {
        // Models are numbered from 1 in the output, hence the +1.
        int graph = phase.getModelIdx() + 1;
        double duration = Math.min(phase.getDuration(), tfLocal) ;
        // A zero-length compute and, with positive eps, a step of eps come first; eps is then
        // subtracted from the first real step so the later steps still land on the grid.
        printCompute(out, graph, 0, lastRsltsOnly) ;
        if (eps > 0) 
            printCompute(out, graph, eps, lastRsltsOnly) ;
        // When the phase ends before the first grid point, one step finishes it; otherwise the
        // first grid point is reached, whole dt steps go into a repeat block, and any leftover
        // shorter than dt follows. Example: duration 15, firstStep 10, dt 10 gives 10-eps, zero
        // repeats and a remainder of 5.
        if (duration <= firstStep) {
            printCompute(out, graph, duration - eps, lastRsltsOnly);
        }
        else {
            printCompute(out, graph, firstStep - eps, lastRsltsOnly) ;
            int nRep = (int) Math.floor((duration - firstStep) / dt) ;
            printComputeLoop(out, graph, nRep, dt, lastRsltsOnly) ;
            if (duration - (nRep * dt + firstStep) > 0)
                printCompute(out, graph, duration - (nRep * dt + firstStep), lastRsltsOnly);
        }
    }

    /**
     * Writes a repeat element whose body computes one step of the given length, printing states
     * after each iteration when lastRsltsOnly is set; it is written even for zero iterations.
     */
    private void printComputeLoop(Appendable out, int graph, int nRepeat, double duration, boolean lastRsltsOnly) throws IOException {
        out.append("      <repeat iterations=\"") ;
        out.append(String.valueOf(nRepeat)) ;
        out.append("\">\n");
        out.append("        <compute graph=\"") ;
        out.append(String.valueOf(graph)) ;
        out.append("\" duration=\"") ;
        out.append(Double.toString(duration)) ;
        out.append("\" />\n");
        if (lastRsltsOnly) {
            out.append("        <print graph=\"") ;
            out.append(String.valueOf(graph)) ;
            out.append("\" properties=\"no\" states=\"yes\" />\n");
        }
        out.append("      </repeat>\n");
    }
    
    private void generateMarkXPRCmd(Appendable out, OptionsToolsInterface toolOpts, boolean lastRsltsOnly) throws IOException {
        String times = (String) (toolOpts.getProperty("Mark", "Times"));
        // Output times from Times are merged with every phase end and its epsilon point in a
        // TreeSet, which sorts them and drops duplicates, so printPhase can consume them in
        // increasing order.
        Double[] time = TimeUnit.getTimes(times);

        // Tree Set to store all the different "time" points
        TreeSet<Double> set = new TreeSet<Double>();
        int i;
        for (i = 0; i < time.length; i++) {
            set.add(time[i]);
        }

        set.addAll(getPhasePoints(toolOpts, true));

        // get the list of all the points
        LinkedList<Double> list = new LinkedList<Double>();
        list.addAll(set);

        printPhase(out, getPhaseAt(0), list, 0, lastRsltsOnly);
    }

    /**
     * Emits one phase and recurses into the next, consuming points from the front of the sorted
     * list; currentTime is when this phase starts, and recursion depth grows by one per phase
     * walked.
     */
    private void printPhase(Appendable out, MPeriodPhase phase, LinkedList<Double> list, double currentTime, boolean lastRsltsOnly) throws IOException{
        if (list.size() == 0) {
            return;
        } else {
            int graph = phase.getModelIdx() + 1;
            // Each phase starts with a zero-length compute on its own graph.
            doPrintCompute(out, graph, 0);
            if (lastRsltsOnly)
                printResult(out, graph);
            double duration = phase.getDuration();
            double nextTime = currentTime + duration;
            double nextPoint = list.getFirst().doubleValue();
            double localTime;
            // When no point falls inside the phase, the whole duration is one step; a point
            // exactly at the phase end is consumed here so the next phase does not see it.
            if (nextPoint >= nextTime) {
                printCompute(out, graph, duration, lastRsltsOnly);
                if (nextPoint == nextTime) {
                    list.removeFirst();
                }//if nextPoint
            } else {
                // Steps from point to point, each measured from the previous point or the phase
                // start, consuming every point up to the phase end. Example: a phase of 100 from 0
                // with points 30, 100, 100.01, 150 computes 30 then 70 and transfers; the next
                // phase computes 0.01 and 49.99, then returns with 50 left.
                localTime = currentTime;
                while (list.size() > 0) {
                    nextPoint = list.getFirst().doubleValue();
                    if (nextPoint <= nextTime) {
                        printCompute(out, graph, nextPoint - localTime, lastRsltsOnly);
                        localTime = nextPoint;
                        list.removeFirst();
                    } else {
                        break;
                    }
                }
                // Cannot be negative, since localTime never passes nextTime.
                duration = nextTime - localTime;
                assert (duration >= 0);
                if (duration > 0) {
                    // With no points left there is nothing more to output, so generation stops
                    // instead of running to the phase end and transferring.
                    if (list.size() == 0) {
                        return;
                    } else {
                        printCompute(out, graph, duration, lastRsltsOnly);
                    }
                }//if duration > 0
            }
            out.append("     <transfer matrix=\"");
            out.append(String.valueOf(phase.getId()));
            out.append("\"/>\n");
            phase = getPhaseByID(phase.getNextID());
            printPhase(out, phase, list, nextTime, lastRsltsOnly);
        }
    }//printPhase()
    
    /**
     * Prints states only, without properties, for the given graph.
     */
    private void printResult(Appendable out, int graph) throws IOException
    {
        out.append("      <print graph=\"");
        out.append(String.valueOf(graph));
        out.append("\" properties=\"no\" states=\"yes\"/>\n");
    }//printResult
        
    private void printCompute(Appendable out, int graph, double duration, boolean lastRsltsOnly) throws IOException
    {
        doPrintCompute(out, graph, duration);
        if (lastRsltsOnly)
            printResult(out, graph);
    }//printCompute
    
    private void doPrintCompute(Appendable out, int graph, double duration) throws IOException
    {
        out.append("      <compute graph=\"");
        out.append(String.valueOf(graph));
        out.append("\" duration=\"");
        out.append(String.valueOf(duration));
        out.append("\"/>\n");
    }
    
    /**
     * Sums durations along the path from phase 1 while ids keep increasing, stopping at the first
     * phase whose next id is not larger. Example: path 1, 2, 3 then back to 2 sums phases 1, 2 and
     * 3. The path must step back to a lower or equal id, or a lookup past the last phase fails.
     */
    public double getDurationOfFirst() {
        MPeriodPhase previous = getPhaseByID(1);
        double retval = previous.getDuration() ;
        for (MPeriodPhase phase = getNextPhase(previous); phase.getId() > previous.getId(); phase = getNextPhase(phase)) {
            previous = phase ;
            retval += previous.getDuration() ;
        }
        return retval ;
    }
    
    /**
     * First finds the phase the first backward step lands on, then sums durations from it while
     * ids increase. Example: path 1, 2, 3 then back to 2 gives phases 2 and 3.
     */
    public double getDurationOfLoop() {
        MPeriodPhase previous = getPhaseByID(1);
        MPeriodPhase phase = getNextPhase(previous);
        while(phase.getId() > previous.getId()){
            previous = phase;
            phase = getNextPhase(phase) ;
        }
        double retval = phase.getDuration() ;
        for ( previous = phase, phase = getNextPhase(phase) ; 
                phase.getId() > previous.getId() ; 
                previous = phase, phase = getNextPhase(phase) ) {
            retval += phase.getDuration() ;
        }
        return retval ;
    }//getDurationOfLoop()
   
    private MPeriodPhase getNextPhase(MPeriodPhase phase){
        return getPhaseByID(phase.getNextID());
    }//getNextPhase()
    
    /**
     * Ids are 1-based and map to list position id-1, so the phase with id k must sit at position
     * k-1.
     */
    private MPeriodPhase getPhaseByID(int id){
        return _phases.get(id-1);
    }//getPhaseByID()

    /**
     * Indexes by list position, unlike getPhaseByID.
     */
    private MPeriodPhase getPhaseAt(int idx) {
        return _phases.get(idx);
    }
    
    /**
     * Verify if this object is correct.
     * <br>Check if each chain exist in the data manager.
     * @param verify    Buffer to add appropriate message.
     * @param dm        Data manager.
     * @param modelNbr  Number of models in the project.
     * @return True if there is no error; false otherwise.
     */
    public boolean isCorrect(StringBuffer verify, DataManager dm,int modelNbr){
        // Every phase is checked, so all chain and model errors are reported, each on its own
        // line; an empty list adds its message without a newline.
        boolean ret = true;

        if (_phases.size() == 0){
            verify.append("0 Phase");
            ret = false;
        }else{
            MPeriodPhase phase;
            for(int i=0; i<_phases.size(); i++){
                phase = _phases.get(i);
                int id = phase.getChainId();
                if(dm.findById(DataTypes.MATRIXES, new CvtLong(id))==null){
                    verify.append(ResCvt.msgFormat("VERIFY_MARKOV_PHASE_CHAIN_ERR_MF",
                                                   String.valueOf(phase.getId())));
                    verify.append("\n");
                    ret = false;
                }//chain not existing
                // Model indexes are 0-based, so valid ones run up to modelNbr-1.
                if(phase.getModelIdx()>(modelNbr-1)){
                    verify.append(ResCvt.msgFormat("VERIFY_MARKOV_PHASE_MODEL_ERR_MF",
                                                   String.valueOf(phase.getId())));
                    verify.append("\n");
                    ret = false;
                }//no existing model
            }//phase
        }//at least 1 phase
        return ret;
    }//isCorrect()

    /**
     * Print to an Appendable instance the concatenate declaration of all concerned matrix.
     * @param out  Destination of the declarations.
     * @param dm   Data manager holding the chains.
     * @throws IOException  if a phase points to an invalid next phase or writing fails.
     */
    public void printMatrixDeclaration(Appendable out, DataManager dm) throws IOException {
        // Each phase becomes one matrix declaration with its id as matrix id, its model as source
        // and its next phase's model as target, both numbered from 1.
        for(int i=0; i <getPhaseNbr(); i++){
                MPeriodPhase phase = _phases.get(i);
                int chainId = getChainId(i);
                int matId = getId(i);
                int fromIdx = phase.getModelIdx() + 1;
                // A next id of 0 or past the last phase is rejected before the lookup.
                if(phase._nextPhaseID==0 || phase._nextPhaseID>getPhaseNbr() )
                    throw new IOException("Invalid phase : "+phase._nextPhaseID);
                int toIdx = getPhaseByID(phase._nextPhaseID).getModelIdx() + 1;
                // The object found for the chain id is used as an MLogMatrix; isCorrect reports
                // chain ids that find nothing.
                MLogMatrix mat = (MLogMatrix) dm.findById(DataTypes.MATRIXES, new CvtLong(chainId));
                mat.printXPR(out, matId, fromIdx, toIdx);
                out.append("\n");
            }
    }//printMatrixDeclaration()
    
    // I N N E R  C L A S S     M P e r i o d P h a s e
    private class MPeriodPhase {
        // _phaseId: id of the Phase
        // _modelIdx: index of the model for this phase
        private int _phaseId;
        private int _modelIdx;
        private double _phaseDuration;
        /**
         * Id of the phase that follows; printMatrixDeclaration rejects 0 or a value above the
         * phase count.
         */
        private int _nextPhaseID;
        /**
         * Id of a matrix looked up among the data manager's MATRIXES.
         */
        private int _chainId;

        // C O N S T R U C T O R
        public MPeriodPhase() {
        }
        
        /**
         * Copies all five fields into a new phase.
         */
        public MPeriodPhase clone(){
            MPeriodPhase cl = new MPeriodPhase();
            cl._phaseId = this._phaseId;
            cl._modelIdx = this._modelIdx;
            cl._phaseDuration = this._phaseDuration;
            cl._nextPhaseID = this._nextPhaseID;
            cl._chainId = this._chainId;
            return cl;
        }

        // S E T  A N D  G E T
        public int getId() {
            return _phaseId;
        }

        public void setId(int val) {
            _phaseId = val;
        }

        public int getModelIdx() {
            return _modelIdx;
        }

        public void setModelIdx(int val) {
            _modelIdx = val;
        }

        public double getDuration() {
            return _phaseDuration;
        }

        public void setDuration(double val) {
            _phaseDuration = val;
        }

        public int getNextID() {
            return _nextPhaseID;
        }

        public void setNextID(int val) {
            _nextPhaseID = val;
        }

        public int getChainId() {
            return _chainId;
        }

        public void setChainId(int val) {
            _chainId = val;
        }
    }//class MPeriodPhase

    /**
     * These indexed accessors take a list position, not a phase id; setId can break the rule that
     * an id equals its position plus one.
     */
    public int getChainId(int phaseIdx) {
        return getPhaseAt(phaseIdx).getChainId();
    }

    public double getDuration(int phaseIdx) {
        return getPhaseAt(phaseIdx).getDuration();
    }

    public int getId(int phaseIdx) {
        return getPhaseAt(phaseIdx).getId();
    }

    public int getModelIdx(int phaseIdx) {
        return getPhaseAt(phaseIdx).getModelIdx();
    }

    public int getNextID(int phaseIdx) {
        return getPhaseAt(phaseIdx).getNextID();
    }

    public void setChainId(int phaseIdx, int val) {
        getPhaseAt(phaseIdx).setChainId(val);
    }

    public void setDuration(int phaseIdx, double val) {
        getPhaseAt(phaseIdx).setDuration(val);
    }

    public void setId(int phaseIdx, int val) {
        getPhaseAt(phaseIdx).setId(val);
    }

    public void setModelIdx(int phaseIdx, int val) {
        getPhaseAt(phaseIdx).setModelIdx(val);
    }

    public void setNextID(int phaseIdx, int val) {
        getPhaseAt(phaseIdx).setNextID(val);
    }

    /**
     * Parses records separated by ; each holding five comma-separated fields, and appends them
     * without clearing the current list. Example: 1,0,8760.0,2,1;2,1,100.0,1,3; adds two phases.
     * Empty records are skipped by the tokenizer, while a record with fewer fields or a non-number
     * throws.
     */
    public void readFromXML(String input) {
        // encoding <id, _modelIdx,_phaseDuration,_nextPhaseID,_chainId>
        StringTokenizer st = new StringTokenizer(input, ";");

        while (st.hasMoreTokens()) {
            String iter = st.nextToken();
            MPeriodPhase n = new MPeriodPhase();
            StringTokenizer st2 = new StringTokenizer(iter, ",");
            n._phaseId = Integer.parseInt(st2.nextToken());
            n._modelIdx = Integer.parseInt(st2.nextToken());
            n._phaseDuration = Double.parseDouble(st2.nextToken());
            n._nextPhaseID = Integer.parseInt(st2.nextToken());
            n._chainId = Integer.parseInt(st2.nextToken());
            _phases.add(n);
        }
    }//readFromXML

    /**
     * Writes the same format, ending every record with ; so an empty list gives an empty string
     * and readFromXML of the result rebuilds the phases.
     */
    public String writeToXML() {
        // encoding <id, _modelIdx,_phaseDuration,_nextPhaseID,_chainId>

        StringBuffer sb = new StringBuffer();
        MPeriodPhase phase;
        for (int i = 0; i < _phases.size(); i++) {
            phase = _phases.get(i);
            sb.append(String.valueOf(phase._phaseId));
            sb.append(",");
            sb.append(String.valueOf(phase._modelIdx));
            sb.append(",");
            sb.append(String.valueOf(phase._phaseDuration));
            sb.append(",");
            sb.append(String.valueOf(phase._nextPhaseID));
            sb.append(",");
            sb.append(String.valueOf(phase._chainId));
            sb.append(";");
        }
        return sb.toString();
    }//writeToXML

    /**
     * Inner class for the profile.
     */
    public final static class PeriodProfiler implements OptionToolsProfiler {

        /**
         * Returns null when the field is absent.
         */
        public Object readProfile(Properties prop, String field) {
            String content = (String) prop.get(field);
            MPeriod model = null;
            if (content != null) {
                model = new MPeriod();
                model.readFromXML(content);
            }
            return model;
        }//readProfile

        public void writeProfile(Properties prop, String field, Object obj) {
            // Stores the encoded string under field; obj must be an MPeriod.
            prop.setProperty(field, ((MPeriod) obj).writeToXML());
        }//writeProfile

        /**
         * Parses the given string directly, with no null check.
         */
        public Object readProfileXML(String xml) throws Exception {
            MPeriod model = new MPeriod();
            model.readFromXML(xml);
            return model;
        }//readProfileXML

        public String writeProfileXML(Object obj) {
            return ((MPeriod) obj).writeToXML();
        }//writeProfileXML
    }//class PeriodProfiler
}//class MPeriod
