package Cvt.Ctrl;

import Cvt.Logging.Loggeur;
import Cvt.Util.Time.DurationCounter;

import java.io.IOException;

/**
 * Default implemented Helper used to display the progression on a given task.
 *
 */
public abstract class ProgressDisplayerHelper {

    /**
     * Initialize the displayer, which will display the progression.
     *
     * @param progressDisplayer object designed to notice the progression of a given task. Can be null.
     * @param maxProgress the maximum value of progression.
     */
    public void initDisplayer(ProgressDisplayer progressDisplayer, long maxProgress) {
        // A null displayer is stored as is, and every later update then skips it.
        _progressDisplayer = progressDisplayer;

        if (_progressDisplayer != null) {
            _progressDisplayer.setMaximumProgress(maxProgress);
            // Progress restarts at 0 on each init, whatever the displayer held before.
            _progressDisplayer.setCurrentProgress(0.0);
        }
    }

    /**
     * Increments the unit currentProgress of the task.
     *
     * @throws InterruptedException when the task is interrupted.
     */
    public void incProgress() throws InterruptedException {
        incProgress(1);
    }

    /**
     * Increments a given number of currentProgress of the task.
     *
     * @param howMuch the value of the new currentProgress to add.
     * @throws InterruptedException when the task is interrupted.
     */
    public void incProgress(int howMuch) throws InterruptedException {
        // Thread.interrupted() clears the interrupt flag, so the interruption is reported once,
        // through this exception. Every increment is a cancellation point.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }

        if (_progressDisplayer != null) {
            // Adds to the displayer's own value, with no clamp against the maximum. For example,
            // at 3.0 incProgress(2) sets 5.0.
            _progressDisplayer.setCurrentProgress(_progressDisplayer.getCurrentProgress() + howMuch);
        }
    }

    /**
     * Prints a message for the following step identified by the name and stop the previous one.
     *
     * @param stepName the name of the new step.
     */
    public void startStep(String stepName) {
        if (_chrono != null) {
            // The chrono label is the prompt followed by the step name. A null prompt gives a
            // literal "null" prefix.
            _chrono.startStep(getPrompt() + stepName);
        }

        if (_progressDisplayer != null) {
            _progressDisplayer.setNote(stepName);
        }
    }

    /**
     * Displays the chronometers elapsed times.
     */
    public void displayChrono() {
        StringBuffer chronoStr = new StringBuffer();
        try {
            // Requires setChrono to have been called first. After an IOException, whatever was
            // already written is still logged.
            _chrono.displaySteps(chronoStr, true);
        } catch (IOException ignored) {
        }
        Loggeur.log(Loggeur.INFO, chronoStr.toString());
    }

    /**
     * Sets the chronometer.
     *
     * @param chrono the chronoMeter able to memorize elapsed times.
     */
    public void setChrono(DurationCounter chrono) {
        _chrono = chrono;
    }

    /**
     * The prompt printed before displaying the chronometer.
     *
     * @returns the String used as prompt. Can be null or empty.
     */
    protected abstract String getPrompt();
    
    private ProgressDisplayer _progressDisplayer;
    private DurationCounter _chrono;
}
