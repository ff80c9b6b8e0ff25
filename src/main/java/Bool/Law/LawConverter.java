package Bool.Law;

import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Law.Param;
import Cvt.Law.ParamNamed;
import Cvt.Law.ParamValue;

import com.total.albizia.api.AlbiErrorHandler;
import com.total.albizia.api.AlbiExpression;
import com.total.albizia.api.AlbiNode;
import com.total.albizia.api.AlbiParameter;
import com.total.albizia.api.AlbiStore;
import com.total.albizia.expression.Expression;
import com.total.albizia.expression.ExpressionBuiltIn;
import com.total.albizia.expression.ExpressionConstant;
import com.total.albizia.expression.ExpressionEmpiric;
import com.total.albizia.expression.ExpressionFunction;
import com.total.albizia.expression.ExpressionParameter;
import com.total.albizia.expression.ExpressionRandomDeviate;

import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * This class allows to convert a Law from Albizia into a Law for GRIF-Tree.
 */
public class LawConverter {
	/**
	 * From an AlbiNode creates, if possible, an equivalent GRIF-Tree Law.
	 * @param nodeAlbi The Albizia Node on which t create the equivalent law.
	 * @param manager The LawManager attached to the document.
	 * @param buffer This buffer is fill in case of problem.
	 * @return An equivalent in case of success, null otherwise.
	 */
	public static Law getLaw(AlbiNode nodeAlbi, LawManager manager, StringBuffer buffer){
		
		// Every branch that reaches createLaw below assigns an ID, so -1 never reaches the
		// manager.
		int idLawGT = -1;//ID Of the law for GRIF-Tree.
		List args = null;//Argurment of the law;
		// Counts trailing Albizia arguments with no GRIF-Tree parameter. The size check allows for
		// them, and convertArgsLaw only reads the first getNbrParam() arguments, so they are
		// dropped.
		int nbrParamExtra = 0;//Nbr supplemen parameter for Albizia.
		
		AlbiExpression albiLaw = nodeAlbi.getDistribution();
		
		if(albiLaw == null){
			buffer.append(MessageFormat.format("L''événement \"{0}\" n''a pas de loi de distribution.\n" +
					"\tUne loi par défaut a été attribuée à {0}." , nodeAlbi.toString()));
			return null;
		}
		else if(albiLaw instanceof ExpressionBuiltIn){
			ExpressionBuiltIn exprBuilt = (ExpressionBuiltIn)albiLaw;
			ExpressionBuiltIn.Type type = exprBuilt.getType();
			
			// BTI is reported but not rejected: conversion goes on with its third argument, which
			// must itself be an ExpressionBuiltIn or the cast fails.
			if(type == ExpressionBuiltIn.Type.BTI){
				buffer.append(MessageFormat.format("La loi {0} de {1} n''a pas d''équivalent dans GRIF-Tree.\n",
						type.getExportName(), nodeAlbi.toString()));
				exprBuilt = (ExpressionBuiltIn)exprBuilt.getArgs().get(2);
				type = exprBuilt.getType();
			}
			
			// Maps the Albizia type to a GRIF-Tree law ID. IDs 4 and 0 are rewritten into other
			// laws after their parameters are converted.
			switch(type){
				case CST:
					idLawGT = ArlLawManager.IDLAW_CST2;
					break;
				case GPT:
					idLawGT = ArlLawManager.IDLAW_TPC2;
					nbrParamExtra++;
					break;
				case FPT:
					idLawGT = ArlLawManager.IDLAW_TPC;
					nbrParamExtra++;
					break;
				case EXP:
					idLawGT = ArlLawManager.IDLAW_EXP;
					nbrParamExtra++;
					break;
				case EPT:
					idLawGT = ArlLawManager.IDLAW_TPE;
					nbrParamExtra++;
					break;
				case GLM:
					idLawGT = ArlLawManager.IDLAW_GLM;
					nbrParamExtra++;
					break;
				case WEB:
					idLawGT = ArlLawManager.IDLAW_WEB;
					nbrParamExtra++;
					break;
				case SPT:
					idLawGT = ArlLawManager.IDLAW_TPS;
					nbrParamExtra++;
					break;
				case NRD:
					idLawGT = ArlLawManager.IDLAW_NRD;
					break;
				case CMT:
					idLawGT = ArlLawManager.IDLAW_CMT;
					break;
				case DRM:
					idLawGT = ArlLawManager.IDLAW_DOR;
					break;
				case AGLM:
					idLawGT = ArlLawManager.IDLAW_GLMA;
					break;
				case CST0:
					idLawGT = ArlLawManager.IDLAW_ALD;
					break;
				// An unmapped type yields null after a message, so the caller falls back to a
				// default law.
				default:{
					buffer.append(MessageFormat.format("La loi {0} n''a pas d''équivalent dans GRIF-Tree.\n" +
						"\tUne loi par défaut a été attribuée à {1}.",
						type.getExportName(), nodeAlbi.toString()));
					return null;
				}
			}
			
			args = exprBuilt.getArgs();
		}
		else if(albiLaw instanceof ExpressionEmpiric){
			idLawGT = ArlLawManager.IDLAW_EMPIRIC;
			args = new ArrayList();
			args.add(albiLaw);
		}
		else{
			idLawGT = ArlLawManager.IDLAW_CST2;
			args = new ArrayList();
			args.add(albiLaw);
			args.add(new ExpressionConstant(0));
		}
		
		Law lawGT = manager.createLaw(idLawGT);
		
		// For example, WEB with three Albizia arguments passes only if law 3 has two parameters: 2
		// + 1 == 3.
		if(lawGT.getNbrParam() + nbrParamExtra != args.size()){
			buffer.append(MessageFormat.format("Le nombre de paramètre de la loi Albizia [{0}] n''est pas en adéquation avec son équivalent dans GRIF-Tree.\n" +
					"\tUne loi par défaut a été attribuée à {1}.", albiLaw.toString(), nodeAlbi.toString()));
			return null;
		}
		
		// Random deviates are converted here (ignoreLastExpr is false).
		convertArgsLaw(lawGT, args, false, albiLaw, nodeAlbi, buffer);
		
		// Law 4 is copied into a law 24. Each parameter keeps its index except the last, which
		// moves up one slot, so law 24 keeps its own parameter in the skipped slot. With 3
		// parameters the indices used are 0, 1 and 3, so law 24 needs at least nbrParam + 1 slots.
		if(idLawGT == ArlLawManager.IDLAW_TPC){
			Law lawGT2 = manager.createLaw(ArlLawManager.IDLAW_TPC2);
			
			int nbrParam = lawGT.getNbrParam();
			for(int i = 0; i < nbrParam; i++)
				lawGT2.setParamAt(i < nbrParam-1 ? i : i+1, (Param)lawGT.getParamAt(i).clone());
			lawGT = lawGT2;
		}
		else if(idLawGT == ArlLawManager.IDLAW_ALD){
			Law lawGT2 = manager.createLaw(ArlLawManager.IDLAW_CST2);
			
			lawGT2.setParamAt(0, (Param)lawGT.getParamAt(0).clone());
			lawGT = lawGT2;
		} 
		
		return lawGT;
	}
	
	/**
	 * Convert an Albizia Expression in a Parameter for a Law.
	 * @param lawGT The law on witch we want to set the Param.
	 * @param args A list of Albizia Expression to convert.
	 * @param ignoreLastExpr True if random deviate expressions must not be converted.
	 * @param exprRef Reference for all the given Expression and Expression.
	 * @param node The current GRIF-Tree event.
	 * @param buffer Text buffer for log.
	 */
	public static void convertArgsLaw(Law lawGT, List<Expression> args, boolean ignoreLastExpr,
			AlbiExpression exprRef, AlbiNode node, StringBuffer buffer){
		
		LawManager manager = lawGT.getManager();
		// Loops over the law's parameter count, not the argument count. Extra arguments are
		// ignored, and a shorter list would throw.
		for(int i = 0; i < lawGT.getNbrParam(); i++){
			// The replacement keeps the slot's parameter ID.
			int idParam = lawGT.getParamAt(i).getID();
			Expression expr = args.get(i);
			
			if(expr instanceof ExpressionConstant)
				lawGT.setParamAt(i, new ParamValue(idParam, manager, expr.getValue()));
			else if(expr instanceof ExpressionParameter){
				AlbiParameter parameter = ((ExpressionParameter)expr).getParameter();
				lawGT.setParamAt(i, new ParamNamed(idParam, manager, parameter.getName()));
			}
			else if(expr instanceof ExpressionRandomDeviate && !ignoreLastExpr){
				ExpressionRandomDeviate exprRand = (ExpressionRandomDeviate)expr;
				int idAlbiLaw = -1;
				// Only UNIF, NORM and NLOG are converted. idAlbiLaw serves only as a flag, and any
				// other type keeps the created parameter and logs a message.
				switch(exprRand.getType()){
					case UNIF://Uniforme
						idAlbiLaw = 1;
						lawGT.setParamAt(i, new ParamNamed(idParam, manager, exprRand.toString()));
						break;
					case NORM://Normal
						idAlbiLaw = 2;
						lawGT.setParamAt(i, new ParamNamed(idParam, manager, exprRand.toString()));
						break;
					case NLOG://LogNormal
						idAlbiLaw = 0;
						lawGT.setParamAt(i, new ParamNamed(idParam, manager, exprRand.toString()));
				}
				
				if(idAlbiLaw == -1){
					buffer.append(MessageFormat.format("Le paramètre [{0}] n''a pas pu être converti dans GRIF-Tree.\n" +
						"\tCe paramètre de la loi [{1}] de l''événement [{2}] a été remplacé par un paramètre par défaut.",
						expr.toString(), exprRef.toString(), node.toString()));
				}
			}
			else if(expr instanceof ExpressionFunction){
				lawGT.setParamAt(i, new ParamNamed(idParam, manager, expr.toString()));
			}
			else if(expr instanceof ExpressionEmpiric){
				List args2 = ((ExpressionEmpiric)expr).getArgs();
				
				// Builds the argument text. For example, arguments x and y give "time(), x, y"; no
				// arguments give "time()".
				StringBuffer sBuffer = new StringBuffer("time()");
				
				if(args2.size() > 0)
					sBuffer.append(", ");
				
				for(int x = 0; x < args2.size(); x++){
					sBuffer.append(((Expression)args2.get(x)).toString());
					
					if(x < args2.size()-1)
						sBuffer.append(", ");
				}
				
				// Uses fixed ID 82 instead of the slot's idParam.
				lawGT.setParamAt(i, new ParamNamed(82, manager, sBuffer.toString()));
			}
			else{
				buffer.append(MessageFormat.format("Les expressions complexes ne sont pas implémentées dans GRIF-Tree.\n" +
						"\tLe paramètre [{0}] de la loi [{1}] de l''événement [{2}] a été remplacé par un paramètre par défaut.",
						expr == null ? "<null>" : expr.toString(), exprRef.toString(), node.toString()));
			}
		}
	}
	
	/////////////////////////////////////////////////////////////
	
	/**
	 * Name of the test variable.
	 */
	private static final String TESTNAME = "a";
	
	/**
	 * Create A GRIF-Tree Law from an Albizia Law.
	 * @param str Law in text format
	 * @param manager The LawManager of the GRIF-Tree document
	 * @param buffer A buffer witch contains all the message of information of the operation.
	 * @return The equivalent Law for GRIF-Tree, null in case of failure.
	 */
	public static Law createLaw(String str, LawManager manager, StringBuffer buffer){
		// Wraps str as the law of variable "a": "r := a;\nlaw a <str>;\n". The literal "a" must
		// match TESTNAME for the lookup below. For example, "Weibull 1E2 2 0" becomes "law a
		// Weibull 1E2 2 0;".
		StringBuffer sBAralia = new StringBuffer();
		sBAralia.append("r := ");
		sBAralia.append("a");
		sBAralia.append(";\n");
		sBAralia.append("law ");
		sBAralia.append("a");
		sBAralia.append(" ");
		sBAralia.append(str);
		sBAralia.append(";\n");
		
		AlbiStore store = AlbiStore.createStore();
		AlbiErrorHandler head = new AlbiErrorHandler();
		// On a load failure, the error handler's text is appended to the buffer.
		if(!store.loadStream(AlbiStore.Format.ARALIA, new StringReader(sBAralia.toString()), "TestBuffer", head)){
			buffer.append(head.toString());
			return null;
		}
		
		AlbiNode nodeAlbi = store.getVariables().get(TESTNAME);
		if(nodeAlbi == null)
			return null;
		
		return getLaw(nodeAlbi, manager, buffer);
	}

	/**
	 * Sample run: prints the law (null on failure) and any messages on stderr.
	 */
	public static void main(String[] args){
		StringBuffer buffer = new StringBuffer();
		ArlLawManager manager = new ArlLawManager();
		
		Law law = createLaw("Weibull 1E2 2 0", manager, buffer);
		
		System.out.println(law);

		if(buffer.length() > 0)
			System.err.println(buffer.toString());
	}
}
