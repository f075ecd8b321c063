/*
 * Builds a simple tree of lottery games for grouping: each node has a name, an optional
 * LotteryGame and a list of child nodes. Child edits are synchronized on the node, and LotteryGame
 * children are wrapped as leaf nodes named after their game.
 */
package com.telnorix.lotto;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class models <code>GameTree</code>
 * who is parent of the lottery games.
 */
public class GameTree {
	protected LotteryGame game;
	protected String name;
	protected ArrayList children;
	
	/**
	 * Group node with no game; hasGame() stays false until setGame is called.
	 */
	public GameTree(String name) {
		this.name = name;	
		this.children = new ArrayList();	
	}

	/**
	 * game must be non-null because its name becomes the node's name; children may be null.
	 */
	public GameTree(LotteryGame game, LotteryGame[] children) {
		this.game = game;
		this.name = game.getName();
		this.children = new ArrayList();
		addChildren(children);
	}
	
	public boolean hasChildren() {
		return children != null && children.size() > 0;
	}
	
	public LotteryGame getGame() {
		return game;
	}
	public boolean hasGame() {
		return game != null;
	}
	public void setGame(LotteryGame game) {
		this.game = game;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Returns the live list rather than a copy, so callers can change this node's children through
	 * it.
	 */
	public synchronized ArrayList getChildren() {
		return children;
	}

	public synchronized Iterator children() {
		return children.iterator();
	}
	
	public synchronized void setChildren(LotteryGame[] children) {
		this.children.clear();
		addChildren(children);
	}
	public synchronized void addChildren(LotteryGame[] children) {		
		for (int i = 0; children != null && i < children.length; i++) {
			addChild(new GameTree(children[i], null));
		}
	}
	public synchronized void addChildren(GameTree[] children) {		
		for (int i = 0; children != null && i < children.length; i++) {
			addChild(children[i]);
		}
	}
	
	public synchronized void addChild(LotteryGame child) {	
		if (child != null) {
		    addChild(new GameTree(child, null));
		}
	}
	public synchronized void addChild(GameTree child) {	
		if (child != null) {
			this.children.add(child);
		}
	}
	
	public synchronized int getChildrenCount() {
		return this.children.size();
	}
	public String toString() {
		return name;
	}
	

}
