package Cvt;

import Cvt.Res.ResCvt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Keeps the recent file list, newest at index 0, and mirrors it into a menu once attached.
 */
public class RecentFiles {
    protected static final String RECENT_FILE_MAX = "Recent.File.Max";

    protected static final String RECENT_FILE_NBR = "Recent.File.Nbr";

    // Nombre maximum tous formats confondu
    protected static final int MAXRAISONNABLE = 16;

    /** Contient les fichers le dernier in indice 0 */
    java.util.ArrayList _files = new ArrayList();

    boolean _enable; // Menu actif
    JMenu _parent = null; //JMenu de reference, menu a mettre a jour

    ArrayList _items;

    Appl _appl;

    public RecentFiles(int n, Appl _appl) {
        _enable = true;
        this._appl = _appl;
    }

    /** Retourne le nombre de fichier max selon les options */
    protected int getMax() {
        // The option must hold a Long. Negative or too large values fall back to 16.
        int max = ((Long)_appl.getApplOptions().getProperty("Options", "Recentmax")).intValue();
        if (max < 0 || max > MAXRAISONNABLE) {
            max = MAXRAISONNABLE;
        }
        return max;
    }

    /** Init avec les proprietes recuperee dans le fichier de preference */
    public void read(Properties prop) {
        int i = getMax();
        try {
            // A missing or unparsable count falls back to getMax, then is clamped like getMax.
            i = Integer.parseInt(prop.getProperty(RECENT_FILE_NBR, Integer.toString(i)));
        } catch (NumberFormatException nfe) {
            i = getMax();
        }
        if (i < 0 || i > MAXRAISONNABLE) {
            i = MAXRAISONNABLE;
        }
        // Reads from the highest entry down because add puts each file in front. Entries 1, 2, 3
        // are added as 3, 2, 1 and end up as [1, 2, 3], the order write produces.
        for (int j = i; j > 0; j--) {
            String s = prop.getProperty("MENU_FILE_RECENT" + j, "");
            // Empty entries are skipped.
            if (s.length() > 0)
                add(new File(s));
        }
    }

    /** Ecrit les preferences dans Properties */
    public void write(Properties prop) {
        prop.setProperty(RECENT_FILE_NBR, Integer.toString(_files.size()));
        for (int i = 0; i < _files.size(); i++) {
            prop.setProperty("MENU_FILE_RECENT" + (i + 1), get(i).getAbsolutePath());
        }
    }

    /** Un fichier ouvert on le met au dernier indice et tous les autres se retrouvent
     * decales ainsi que ceux qu'on vire */
    public void add(File file) {
        // Eliminer les doublons :
        for (int i = 0; i < _files.size(); i++) {
            // A file already listed is moved to the front rather than repeated.
            if (get(i).equals(file)) {
                _files.remove(i);
            }
        }

        // On ajoute
        _files.add(0, file);

        // On supprime le trop
        while (_files.size() > getMax()) {
            _files.remove(_files.size() - 1);
        }

        refreshMenu();
    }

    /** Recupere un fichier selon son index */
    public File get(int i) {
        assert i >= 0 && i < _files.size();
        return (File)_files.get(i);
    }

    /** Attache les fichiers recents au menu et le raffraichit */
    public JComponent attachToMenu(JMenu menu, Appl appl) {
        // One placeholder slot is added to the menu, and its position marks where the recent files
        // live.
        _items = new ArrayList(getMax());
        _appl = appl;
        JMenuItem mi = createItem(0);
        _items.add(mi);
        this._parent = menu;
        _parent.add(mi);
        refreshMenu();
        return mi;
    }

    /** Listener pour une action sur slot de fichier recents */
    class ActionRecentFile implements ActionListener {
        int _idx;

        ActionRecentFile(int idx) {
            this._idx = idx;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The slot index is fixed, so the item opens whichever file currently sits at that
            // index.
            _appl.selectedOpen(get(_idx), "", true);
        }
    }

    private JMenuItem createItem(int idx) {
        JMenuItem mi = new JMenuItem(ResCvt.getString("MENU_FILE_RECENT"));
        mi.addActionListener(new ActionRecentFile(idx));
        // A slot stays disabled until refreshMenu gives it a file.
        mi.setEnabled(false);
        return mi;
    }

    /** Permet d'updater le menu si besoin est(i.e. le nombre de fichier enregistere varie)
     * Attention doit etre applele au moins une fois */
    private void refreshMenu() {
        // Before attachToMenu only the list changes.
        if (_parent == null) {
            return;
        }
        // Slots are only ever added. Surplus ones leave the menu but are kept for reuse.
        while (_items.size() < _files.size()) {
            _items.add(createItem(_items.size()));
        }

        for (int i = 0; i < _files.size(); i++) {
            JMenuItem mi = (JMenuItem)_items.get(i);
            mi.setText(get(i).getAbsolutePath());
            mi.setEnabled(_enable);
        }
        // On recherche la position du premier item dans le parent
        JMenuItem mi = (JMenuItem)_items.get(0);
        int offset = -1;
        for (int i = 0; offset == -1 && i < _parent.getMenuComponentCount(); i++) {
            if (_parent.getMenuComponent(i) == mi) {
                offset = i;
            }
        }
        assert offset != -1 : "Basic recent file not found";

        // Skips slots already in place, then inserts the rest after them.
        int i = 0;
        for (; i < _files.size(); i++) {
            if (i + offset < _parent.getMenuComponentCount() && _parent.getMenuComponent(i + offset) == _items.get(i)) {
                continue;
            } else {
                break;
            }
        }
        for (; i < _files.size(); i++) {
            _parent.insert((JMenuItem)_items.get(i), i + offset);
        }
        // Autres
        for (; i < _items.size(); i++) {
            _parent.remove((JMenuItem)_items.get(i));
        }
        // Pour recuperer mi si on en avait au moins 1 de fichier
        if (_files.size() == 0) {
            _parent.insert(mi, offset);
            mi.setEnabled(false);
        }
    }

    protected void setEnabled(boolean active) {
        _enable = active;
        // Only slots that hold a file are touched.
        for (int i = 0; i < _files.size(); i++) {
            ((JMenuItem)_items.get(i)).setEnabled(active);
        }
    }
}
