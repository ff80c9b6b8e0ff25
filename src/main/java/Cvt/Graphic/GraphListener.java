package Cvt.Graphic;

import java.util.EventListener;

/**
 * Told by the GraphManager when graphs or pages are added, removed or changed.
 */
public interface GraphListener extends EventListener {
	public void addGraph(GraphEvent event);

	public void removeGraph(GraphEvent event);

	public void modifyGraph(GraphEvent event);

	public void addPage(GraphEvent event);

	public void removePage(GraphEvent event);

	public void modifyPage(GraphEvent event);
}
