package Cvt.Arbo;

import java.util.Collection;

/**
 * The object held by a node of a lazy tree: it gives the objects shown below it.
 */
public interface CvtTreeUserObject extends CvtTreeNodeDisplay
{
	public Collection<CvtTreeUserObject> getChilds();
}
