package Petri12.Cmd;

import Cvt.Cmd.CmdImportDatas;
import Cvt.Document;
import Cvt.GrifException;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Util.CvtNumber;
import Cvt.Logical.Logical;
import Cvt.Tables.ModelTableLogImports;
import Cvt.Util.StringTokenizerDelim;

import Petri12.Doc.QLogTab;
import Petri12.Tables.QModelTableTab;
import Petri12.Tables.QModelTableTabProfil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Commande d'import de valeurs de logicals au format tableau
 */
public class QCmdImportPLogTab extends CmdImportDatas {

    /**
     * Imports tab-separated text, one table logical per line. Lines that cannot be read are
     * skipped.
     */
    protected ModelTableLogImports _model;

    // index de l'indentifiant (par defaut =0)
    protected int _idIndex;

    // index du nom (par defaut =1)
    protected int _nameIndex;

    // index de la valeur (par defaut =2)
    protected int _valueIndex;

    /**
     * Constructeur avec les indices des colonnes
     */
    protected QCmdImportPLogTab(Document doc, ModelTableLogImports model,
            int indexID, int indexName, int indexValue) {
        super(doc, model.getType());
        _model = model;
        _idIndex = indexID;
        _nameIndex = indexName;
        _valueIndex = indexValue;
    }

    /**
     * Constructeur par defaut d'un QCmdImportPLogTab
     */
    public QCmdImportPLogTab(Document doc, QModelTableTab model) {
        // Default layout: column 0 holds the ID, column 1 the name and column 2 the values.
        this(doc, model, 0, 1, 2);
    }

    /**
     * Constructeur par defaut pour un modele de profils
     */
    public QCmdImportPLogTab(Document doc, QModelTableTabProfil model) {
        this(doc, model, 0, 1, 2);
    }

    protected ArrayList<Logical> getDatas() throws Exception {
        return importSimpleData(_file);
    }

    protected String getExtension() {
        return "*.txt";
    }

    public ArrayList<Logical> importSimpleData(File file) throws Exception {
        ArrayList<Logical> datas = new ArrayList<Logical>();

        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
        String input = reader.readLine();
        if (input == null)
            return datas;

        // The first line is split as column titles and is also passed to readLine. A title row
        // gives null because its ID column does not parse as a long.
        StringTokenizer strTok = new StringTokenizer(input, "\t");

        /* premiere ligne qui sert de titre */
        List<String> parent = new ArrayList<String>();
        while (strTok.hasMoreElements()) {
            parent.add((String) strTok.nextElement());
        }
        Logical log = readLine(input, _idIndex, _nameIndex, _valueIndex);
        if (log != null) {
            log.setDoc(_doc);
            datas.add(log);
        }
        String match = null;
        while ((input = reader.readLine()) != null) {
            log = readLine(input, _idIndex, _nameIndex, _valueIndex);
            if (log != null) {
                log.setDoc(_doc);
                datas.add(log);
            }
        }
        return datas;
        } finally {
            reader.close();
        }
    }

    /**
     * Construit la log correspondant a une ligne
     * 
     * @param input
     *            Ligne a analyser
     * @param idIndex
     *            indice de l'ID
     * @param nameIndex
     *            indice du nom
     * @param valueIndex
     *            indice du champs contenant des valeurs
     * @return la log lue, ou null si la ligne n'est pas valide
     */
    protected Logical readLine(String input, int idIndex, int nameIndex,
            int valueIndex) throws GrifException {
        ArrayList<String> parent = new ArrayList<String>();

        StringTokenizerDelim strTok = new StringTokenizerDelim(input, "\t");
        while (strTok.hasMoreElements()) {
            parent.add(strTok.nextToken());
        }

        if (idIndex >= parent.size() || valueIndex >= parent.size()
                || (nameIndex != -1 && nameIndex >= parent.size())) {
            return null;
        }

        long id;
        QLogTab log;

        try {
            // A line whose ID column is not a long is rejected.
            id = Long.parseLong(parent.get(idIndex));
        } catch (NumberFormatException e) {
            return null;
        }

        // pour instancier la log avec les donnees profils
        log = (QLogTab) _model.createNewLog(id);

        // A nameIndex of -1 means the file has no name column.
        if (nameIndex != -1) {
            log.setProperty("Name", parent.get(nameIndex).trim());
            log.updateAutoname();
        }

        // recup la chaine de valeur
        input = parent.get(valueIndex).replace("[", "").replace("]",
                "");
        // recup les valeurs
        StringTokenizer strTok2 = new StringTokenizer(input);
        List<FormatLogicals> args = new ArrayList<FormatLogicals>();

        String strvar;
        while (strTok2.hasMoreElements()) {
            strvar = strTok2.nextToken().replace(",", "").trim();

            if ((strvar == null) || strvar.equals("")) // des valeurs vides
            {
                return null;
            }
            // Each value must be true, false or a number. Any other token, such as a variable
            // name, rejects the whole line.
            if (!strvar.equalsIgnoreCase("true")
                    && !strvar.equalsIgnoreCase("false")) // n'est pas un boolean
            {
                try {
                    // doit etre un double
                    Double.parseDouble(strvar);
                } catch (NumberFormatException e) {
                    // var
                    return null;
                }
            }
            args.add(new FormatLogicals(strvar));
        }

        log.setProperty("Args", args);
        List<CvtNumber> init = null;
        // A propagation failure is ignored, and ArgsInit is then left unset on the logical.
        try // on essaie de faire la propagation
        {
            init = log.createNewInitValueList(args, _doc.getLogicalManager()
                    .getEvaluateHelper());
        } catch (GrifException e) {
            // erreur de propagation
        }
        if (init != null) {
            log.setProperty("ArgsInit", init);
        }

        return log;
    }

}
