package Cvt.Cmd;

import Cvt.Appl;
import Cvt.Graphic.GraphManager;
import Cvt.Mediator;
import Cvt.TestDocument;
import Cvt.View;

import java.awt.geom.Rectangle2D;
import java.lang.reflect.Constructor;

import sun.reflect.ReflectionFactory;

/**
 * Test fixture: a TestDocument with a graph manager, a mediator and one page, owned by an
 * application whose frame and view are never built (no window in headless tests). The document is
 * not the application's current one, so commands change it without repainting.
 */
public class GraphTestDocument extends TestDocument {

	/** The application: only the members commands call are answered. */
	public static class TestAppl extends Appl {
		View _testView;
		protected int getHaspID() { return 0; }
		protected void createModes() { }
		public int getMaxDtdVersion(int readDtdVersion) { return readDtdVersion; }
		public Cvt.Document getDocument() { return null; }
		public void docModified(Cvt.Document doc) { }
		public void setEnabledCommand(String name, boolean enabled) { }
		public View getView() { return _testView; }
	}

	/** A view that only collects nothing: clip areas and repaints are dropped. */
	public static class TestView extends View {
		public TestView() { super(null); }
		public void addClipArea(Rectangle2D r) { }
		public void updateView() { }
		public void updateAllView() { }
	}

	/** An instance made without running the constructors of its Swing super classes. */
	static <T> T allocate(Class<T> c) throws Exception {
		Constructor<?> ctor = ReflectionFactory.getReflectionFactory().newConstructorForSerialization(c, Object.class.getDeclaredConstructor());
		return c.cast(ctor.newInstance());
	}

	public GraphTestDocument() throws Exception {
		TestAppl appl = allocate(TestAppl.class);
		appl._testView = allocate(TestView.class);
		setAppl(appl);
		_graphicManager = new GraphManager(this);
		_mediator = new Mediator(this, _graphicManager, _logicalManager) { };
		_graphicManager.setMediator(_mediator);
		_logicalManager.setMediator(_mediator);
		_graphicManager.initGraphicPattern();
	}
}
