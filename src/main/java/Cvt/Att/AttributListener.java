/*
 * Callbacks for single-attribute add, remove and change, plus changeAttributs for a bulk change
 * without event.
 */
package Cvt.Att;

import java.util.EventListener;

public interface AttributListener extends EventListener {

    public void addAttribut(AttributEvent evt);

    public void removeAttribut(AttributEvent evt);

    public void changeAttribut(AttributEvent evt);

    public void changeAttributs();
}
