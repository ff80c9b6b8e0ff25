package Petri12.Prototype;

import Cvt.Logical.Logical;

import Petri12.Cmd.QCmdLogChgLF;

import com.total.moca.MoK12HelpVerifySyntax;

public abstract class QProtoModelTableCreate extends QProtoModelTable
{
		
    MoK12HelpVerifySyntax _vSyntax = new MoK12HelpVerifySyntax();
    /**
     * Modifie la définition de la propriété; une définition vide est ignorée.
     * Assert que def est non nul.
     * @param p la propriété à mettre à jour.
     * @param def la nouvelle définition.
     */
    protected void updatePropertyWithInit(QProtoLogProp p, String def)
    {
        assert def != null;
        if (def.trim().length() == 0)
            return;
        Logical log = p.getLogical();
        assert log != null;
        // The new text is stored through a command that writes ProtoDefine and ProtoInit on the
        // logical, rather than set directly.
        QCmdLogChgLF cmd = new QCmdLogChgLF(
                _vSyntax,
                _appl.getDocument(),
                def,
                log, 
                "ProtoDefine", 
                "ProtoInit",
                getParentWindow());
        cmd.setEmptyAllowed();
        // Runs the command once.
        cmd.firstdo();
    }

}
