package Cvt;

import java.util.HashMap;
import java.util.Map;

/**
 * Test fixture: a program's application with its resources, options, document class, view,
 * compute manager and database set up as create() sets them, without the splash, the licence and
 * the window; documents come from createDocument as File/New makes them.
 */
public class JobsAppls {
	private static final Map<Class<?>, Appl> __appls = new HashMap<Class<?>, Appl>();

	/** The application of the program, made once; it becomes the current application. */
	public static synchronized Appl get(Class<? extends Appl> program) {
		Appl appl = __appls.get(program);
		if (appl == null) {
			try {
				appl = program.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			Appl.setAppl(appl);
			appl.defineRessources();
			appl.defineManager();
			appl.initAttributes();
			appl.createOptionsTools();
			appl.setCurrentDocs(new CurrentDocs(appl, 10));
			appl.addApplView();
			appl.createComputeManager();
			appl.createBDD();
			__appls.put(program, appl);
		}
		Appl.setAppl(appl);
		return appl;
	}

	/** A new document of the program, as File/New makes it. */
	public static Document newDocument(Class<? extends Appl> program) {
		return get(program).createDocument();
	}
}
