/*
 * Combines several DefaultModelModifier objects into one ModelModifier. Apply and undo both run
 * through the list in insertion order, clone copies each element, and the XML output wraps the
 * elements in a modifiers element.
 */
package Computation.Batch;

import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ModelModifiers implements ModelModifier {
    private List<DefaultModelModifier> _modifiers;

    public ModelModifiers() {
        _modifiers = new ArrayList<DefaultModelModifier>();
    }

    public ModelModifiers(List<DefaultModelModifier> modifiers) {
        // The list passed in is used itself, not copied, so addModifier also adds to the caller's
        // list.
        _modifiers = modifiers;
    }

    public void addModifier(DefaultModelModifier modifier){
        _modifiers.add(modifier);
    }

    public void modify(){
        for (ModelModifier m : _modifiers){
            m.modify();
        }
    }

    public void unmodify(){
        // Undo runs in the same forward order as modify.
        for (ModelModifier m : _modifiers){
            m.unmodify();
        }
    }

    List<DefaultModelModifier> getModifiers(){
        // Gives the package the live list, not a copy.
        return _modifiers;
    }

    public ModelModifier clone() {
        ArrayList<DefaultModelModifier> modifiers = new ArrayList<DefaultModelModifier>();
        for (ModelModifier m : _modifiers){
            // The cast holds because the list holds only DefaultModelModifier objects whose clone
            // returns the same type.
            modifiers.add((DefaultModelModifier)m.clone());
        }
        return new ModelModifiers(modifiers);
    }

    public void writeExternalXML(IndentWriter writer) throws IOException {
        writer.write("<modifiers>\n");
        for (ModelModifier m : _modifiers){
            m.writeExternalXML(writer);
            writer.write("\n");
        }
        writer.write("</modifiers>\n");
    }
}
