package Petri12;

import Cvt.Logical.DataManager;
import Cvt.Logical.DataTypes;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * Un model de combo box pour permettre la ,fabrication de list de variables ou de constant.
 */
public class QVarCstCboModel extends AbstractListModel implements ComboBoxModel {
   
   /**
    * les données à cacher dans la combo.
    */
   private DataManager _datamanager;

   /**
    * Constructeur particulier.
    */
   public  QVarCstCboModel(DataManager datamanager)
   {
      _datamanager =  datamanager;
   }

   Object _current = null;
   
   /**
    * Change le noeud cible.
    * @param anItem le logical de la ligne.
    */
   
   public void setSelectedItem(Object anItem) {
      _current = anItem;
      fireContentsChanged(this, -1, -1);
   }

   /**
    * Recupere le name actuel
    * @return le noeud actuel
    */
   
   public Object getSelectedItem() {
      return _current;
   }

   /**
    * recupere la taille de la liste.
    * @return nombre de logical(var+cte).
    */
   
   public int getSize() {
      // A null manager gives an empty list.
      if( _datamanager == null) return 0;
      // 101 : constantes, 100 : variables
      else return _datamanager.size(DataTypes.CSTS) + _datamanager.size(DataTypes.VARS);
   }

   
   /**
    * recupere la paire name-value.
    * @param index indice dans la liste.
    * @return la paire name-value.
    */
   
   public Object getElementAt(int index) {
      // Constants come first, then variables. E.g. with 3 constants, index 4 gives variable 1.
      // Items are the toString of each data, not the data itself.
      if(index < _datamanager.size(DataTypes.CSTS))
         return _datamanager.get(DataTypes.CSTS, index).toString();
      else 
         return _datamanager.get(DataTypes.VARS, index - _datamanager.size(DataTypes.CSTS)).toString();
   }
}
