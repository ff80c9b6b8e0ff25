/*
 * Holds a chain of nodes entered at one node and left at another; both start as the constructor's
 * node, and the out node changes only through setOutNode.
 */
package Petro.Util;

import Cvt.Logical.LogNode;

import java.util.ArrayList;

public class SerialSet
{
	private ArrayList<LogNode> _blocs;
	private LogNode _inNode;
	private LogNode _outNode;
	
	public SerialSet(LogNode current)
	{
		_blocs = new ArrayList<LogNode>();
		_inNode = current;
		_outNode = current;
	}
	
	public void addNext(LogNode next)
	{
		_blocs.add(next);
	}
	
	public void setOutNode(LogNode outNode)
	{
		_outNode = outNode;
	}
	
	public LogNode getInNode()
	{
		return _inNode;
	}
	
	public LogNode getOutNode()
	{
		return _outNode;
	}
	
	public int size()
	{
		return _blocs.size();
	}
	
	/**
	 * Returns the held list itself, so changes made to it change this set.
	 */
	public ArrayList<LogNode> getNodes()
	{
		return _blocs;
	}
}
