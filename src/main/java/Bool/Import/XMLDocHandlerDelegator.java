/*
 * Routes SAX element events to one of several document handlers, keyed by an integer manager type.
 * The choice depends on the base handler's state and an mngtype attribute. In state 2 the type
 * comes from each page element and holds until that page closes. In state 3 it comes from a
 * logicals-delegate-manager element and holds until that element closes. The start and end
 * callbacks return true when a delegate received the event. Locator, state changes,
 * end-of-document finalization and group updates go to every registered handler.
 */
package Bool.Import;

import Cvt.Import.XMLDocConnectHandler;
import Cvt.Import.XMLDocumentHandler;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public  class XMLDocHandlerDelegator
	{
	Map<Integer,XMLDocumentHandler> _handlers = new HashMap<Integer,XMLDocumentHandler>();
	XMLDocumentHandler _base=null;
	public XMLDocHandlerDelegator(XMLDocumentHandler base, Map<Integer,XMLDocumentHandler> handlers)
		{
		_base = base;
		// The supplied map is stored as is and replaces the empty map from the field initializer.
		_handlers = handlers;
		}

	public XMLDocumentHandler getHandler(int mngType)
		{
		return _handlers.get(mngType);
		}
	public void setDocumentLocator(Locator locator)
		{
		for ( XMLDocumentHandler h : _handlers.values())
			h.setDocumentLocator(locator);
		}

	public void changeState(int newState)
		{
		for ( XMLDocumentHandler h : _handlers.values())
			h.changeState(newState);

		}
	/**
	 * The value -1 means no delegate is active; it is set from the mngtype attribute and reset
	 * when the selecting element closes.
	 */
	int _currentLogMngType=-1;
	int _currentPageMngType=-1;
	public boolean startElement(String namespaceURI, String localName, String name, Attributes atts) throws SAXException
		{
		// state 2: inside the pages manager
		if (_base.getState() == 2)
			{
			if (_currentPageMngType == -1)
				if (_base.createRealName(localName, name).equals("page"))
					{
					Map<String,String> xmlAtts = _base.createAttributsMap(atts);
					_currentPageMngType = _base.getIntAttribut(xmlAtts,"mngtype");
					}
			// The page element that sets the type is also forwarded here, so the delegate it
			// selects sees its own opening tag.
			getHandler(_currentPageMngType).startElement( namespaceURI, localName,name, atts);
			return true;
			}
		// state 3: inside the logicals manager
		if (_base.getState() == 3)
			{
			if (_currentLogMngType == -1)
				if (_base.createRealName(localName, name).equals("logicals-delegate-manager"))
					{
					Map<String,String> xmlAtts = _base.createAttributsMap(atts);
					_currentLogMngType = _base.getIntAttribut(xmlAtts,"mngtype");
					// The delegate-manager element itself is consumed here and not forwarded; only
					// its children reach the delegate.
					return false;
					}
			if (_currentLogMngType != -1)
				{
				getHandler(_currentLogMngType).startElement( namespaceURI, localName,name, atts);
				return true;
				}
			}
		return false;
		}

	public boolean endElement(String uri, String localName, String name) throws SAXException
		{
		String realName = _base.createRealName(localName, name);
		// state 2: inside the pages manager
		if (_base.getState() == 2)
			{
			if (realName.equals("pages-manager"))
				return false;

			// The handler is looked up before the type is reset, so the closing page tag still
			// reaches that page's delegate.
			XMLDocumentHandler hand = getHandler(_currentPageMngType);
			if (_currentPageMngType != -1)
				if (realName.equals("page"))
					_currentPageMngType = -1;
			hand.endElement( uri, localName,name);
			return true;
			}
		// state 3: inside the logicals manager
		if (_base.getState() == 3)
			{
			if (realName.equals("logicals-manager"))
				{
				return false;
				}
			if (_currentLogMngType != -1)
				if (realName.equals("logicals-delegate-manager"))
					{
					_currentLogMngType = -1;
					return false;
					}
			if (_currentLogMngType == -1)
				return false;
			getHandler(_currentLogMngType).endElement(uri, localName,name);
			return true;
			}
		return false;
		}
	public boolean endDocument()
		{
		for ( XMLDocumentHandler h : _handlers.values())
			{
			h.finalizeHandler();
			}
		return true;
		}
	/**
	 * Every registered handler must be an XMLDocConnectHandler; any other kind makes the cast
	 * throw ClassCastException.
	 */
	public void updateGroups()
		{
		for ( XMLDocumentHandler h : _handlers.values())
			{
			((XMLDocConnectHandler) h).updateGroups();
			}
		}

	}
