/*
 * Runs an external Moca executable with a script that asks it to display its functions, parses the
 * printed list into MocaFunction objects and builds two regex patterns from the names. The
 * patterns live in static fields, so containsVariableFunctions and isFunctionName return false
 * until getFunctions has run, and each getFunctions call replaces them. Keyword lookup is separate
 * and uses two sets built on first use from a fixed word list.
 */
package Moca.Functions;

import Cvt.Logging.Loggeur;
import Cvt.Util.CopyTxtStreamThread;
import Cvt.Util.File.TemporaryFileCreator;

import Moca.Computation.Process.MocaFriendLicense;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Moca12FuncRetriever {

	
	/**
	 * Both patterns are shared by every caller and rebuilt at the end of each getFunctions call,
	 * even when that call caught an exception.
	 */
	private static Pattern __variableFunctionsPattern = null;
	private static Pattern __allFunctionPattern = null;

	
	public static boolean containsVariableFunctions(String expr){
		if (__variableFunctionsPattern == null){
			return false;
		}
		// find looks anywhere in the expression for a variable function name followed by optional
		// whitespace and "("; with nlog variable, "1 + nlog(1,2)" matches.
		Matcher m = __variableFunctionsPattern.matcher(expr);
		return m.find();
	}
	public static boolean isFunctionName(String name){
		if (__allFunctionPattern == null){
			return false;
		}
		// matches requires the whole string to equal one function name, so "time" matches while
		// "time2" does not.
		Matcher m = __allFunctionPattern.matcher(name);
		return m.matches();
	}
	/**
	 * Liste des mots clés Moca
	 */
	private static final String[] __mocaKeyWords = {
			"const",
			"net",
			"bool",
			"int",
			"float",
			"TR:",
			"AM",
			"AV",
			"LOI",
			"TIR",
			"MEM",
			"HST",
			"PRIO",
			"EQP",
			"LIMIT",
			"CHRO",
			"AI:",
			"ES:",
			"TS:",
			"PL:",
			"TB:",
			"OPT:",
			"to",
			"from",
			"step",
			"at",
			"or",
			"and",
			"not",
			"true",
			"false",
			"ite"
	};
	private static TreeSet<String> __mocaKeyWordsTreeSetLower=null;
	private static TreeSet<String> __mocaKeyWordsTreeSetUpper=null;
	
	public static boolean isMocaLanguageKeyword(String word){
		// Sets are filled on the first call; a word matches only in all-lower or all-upper form,
		// so "ite" and "ITE" match but "Ite" does not.
		if (__mocaKeyWordsTreeSetLower == null || __mocaKeyWordsTreeSetUpper == null){
			__mocaKeyWordsTreeSetLower = new TreeSet<String>();
			__mocaKeyWordsTreeSetUpper = new TreeSet<String>();
			for (int i=0;i<__mocaKeyWords.length;i++){
				__mocaKeyWordsTreeSetLower.add(__mocaKeyWords[i].toLowerCase());
			}
			for (int i=0;i<__mocaKeyWords.length;i++){
				__mocaKeyWordsTreeSetUpper.add(__mocaKeyWords[i].toUpperCase());
			}
		}
		return __mocaKeyWordsTreeSetLower.contains(word) || __mocaKeyWordsTreeSetUpper.contains(word);
	}
	
	
	
	public static ArrayList<MocaFunction> getFunctions(String moca12CommandLine){
		ArrayList<MocaFunction> returnVal = new ArrayList<MocaFunction>();
		boolean functionsStarted = false;
		try {
			// ecriture du fichier de commande
			File data = TemporaryFileCreator.createTempFile(
					"tmp", ".mk12");
			FileWriter fos = new FileWriter(data);
			
			
			// Written to a temp file and fed to the process as standard input; the process output
			// goes to a second temp file.
			String command = "display functions;\nexit;\n";
			fos.write(command);
			fos.flush();
			fos.close();
			// lancement de Moca
			File fileResults = TemporaryFileCreator.createTempFile(
			"functions", ".mk12");
			FileOutputStream fosResults = new FileOutputStream(fileResults);
			BufferedReader dataFis = new BufferedReader(new FileReader(data));
			String options = moca12CommandLine;

			int processResultValue = CopyTxtStreamThread.runProcess(
					new String[] {options}, fosResults, dataFis, true,MocaFriendLicense.createEnvironmentMap(moca12CommandLine));
			Loggeur
			.log(Loggeur.FINE, "Moca result : "
					+ processResultValue);

			//traitement du résultat
			fosResults.close();
			dataFis.close();
			BufferedReader resultFis = new BufferedReader(new FileReader(
					fileResults));

			// passage des 2 premieres lignes
			resultFis.readLine();
			resultFis.readLine();
			String line = resultFis.readLine();
			Loggeur.log(Loggeur.INFO, "Moca : " + line);

			String lastReadedLine = "";
			while ((line = resultFis.readLine()) != null) {
				if (line.equals("")) continue;
				// A line starting with "." opens a new function; later lines are added to the last
				// function's description until parseLineDesc sees the end marker, lines before the
				// first "." are ignored and empty lines are skipped everywhere.
				if (line.charAt(0) == '.'){
					functionsStarted = true;
					parseFirstLineOfFunc(line, returnVal);
				} else if (functionsStarted){
					if (!parseLineDesc(line, returnVal.get(returnVal.size()-1))){
						// fin de liste
						break;
					}
				}
			}
			// A temp file that cannot be deleted now is scheduled for deletion when the JVM exits.
			if (!data.delete()) {
				data.deleteOnExit();
			}
			if (!fileResults.delete()) {
				fileResults.deleteOnExit();
			}

		} catch (IOException ioex) {
			ioex.printStackTrace();
		} catch (InterruptedException iex) {
			iex.printStackTrace();
		}
		__variableFunctionsPattern = createVariableFunctionPattern(returnVal);
		__allFunctionPattern = createKeyWordPattern(returnVal);
		return returnVal;
	}

	/**
	 * Only functions whose signature contains "#" take part; with nlog and delay the pattern is
	 * "((nlog)|(delay))\s*\(".
	 */
	private static Pattern createVariableFunctionPattern(List<MocaFunction> funcList){
		StringBuffer patternBuf = new StringBuffer();
		patternBuf.append("(");
		boolean first = true;
		for (MocaFunction func : funcList) {
			if (func.getSignature().contains("#")){//fonction variable
				if (!first){
					patternBuf.append("|");
				} else {
					first = false;
				}
				patternBuf.append("(");
				patternBuf.append(func.getName());
				patternBuf.append(")");
			}
		}
		patternBuf.append(")\\s*\\(");
		return Pattern.compile(patternBuf.toString());
	}
	/**
	 * Every parsed name is put in the alternation, used by isFunctionName as an exact match.
	 */
	private static Pattern createKeyWordPattern(List<MocaFunction> funcList){
		StringBuffer patternBuf = new StringBuffer();
		patternBuf.append("(");
		boolean first = true;
		for (MocaFunction func : funcList) {
			if (!first){
				patternBuf.append("|");
			} else {
				first = false;
			}
			patternBuf.append("(");
			patternBuf.append(func.getName());
			patternBuf.append(")");
		}
		patternBuf.append(")");
		return Pattern.compile(patternBuf.toString());
	}
	
	
	
	/**
	 * 
	 * @param firstLine une ligne commencant par le point (avec ou sans \n)
	 * @param functionList la liste à alimenter
	 */
	public static boolean parseFirstLineOfFunc(String firstLine, ArrayList<MocaFunction> functionList){
		MocaFunction newFunc = new MocaFunction();
		StringTokenizer st = new StringTokenizer(
				firstLine.substring(1)," ");
		// le token suivant est le nom de la fonction
		if (!st.hasMoreTokens()){
			return false;
		}
		newFunc.setName(st.nextToken());
		// le 2eme est la signature
		if (!st.hasMoreTokens()){
			return false;
		}
		newFunc.setSignature(st.nextToken());
		// puis viennent les "*/"
		StringBuffer strB = new StringBuffer();
		if (st.hasMoreTokens()){
			// on n'affiche pas le slash
			String slash = st.nextToken();
			while (st.hasMoreTokens()){
				strB.append(st.nextToken());
				if (st.hasMoreElements()){
					strB.append(" ");
				}		
			}
		}
		newFunc.setDesc(strB.toString());
		functionList.add(newFunc);
		return true;
	}
	public static boolean parseLineDesc(String line, MocaFunction func){
		if (line.equals(" */")){
			return false;
		}
		func.appendLineToDesc(line);
		return true;
	}
	/**
	 * Manual check: loads the functions from a relative executable path, then prints for each
	 * sample expression whether it contains a variable function.
	 */
	public static void main(String[] args) {
		Moca12FuncRetriever.getFunctions("./run/tools/Moca13/Moca13.exe");
		ArrayList<String> exprList = new ArrayList<String>();
		exprList.add("1 + nlog(1,2)");
		exprList.add("time()");
		exprList.add("1 + 3");
		exprList.add("toto*3");
		exprList.add("functionInconnu() * 5");
		exprList.add("delay()+0.001");
		for (String expr : exprList) {
			StringBuffer buff = new StringBuffer();
			buff.append(expr);
			buff.append(" -> ");
			if (Moca12FuncRetriever.containsVariableFunctions(expr)){
				buff.append("FUNCTION VARIABLE");
			} else {
				buff.append("pas une fonction variable");
			}
			System.out.println(buff.toString());
		}
		
	}
	
}
