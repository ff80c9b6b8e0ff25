package Cvt.Ctrl;

/**
 * Stands for the objects able to notice the progression of a given treatment.
 *
 */
public interface ProgressDisplayer {
    /**
     * Receives a task's maximum, its current value and a note naming the current step.
     */
    public void setMaximumProgress(double maxProgress);
	public void setCurrentProgress(double currentProgress);
    public double getCurrentProgress();
    public void setNote(String note);
}
