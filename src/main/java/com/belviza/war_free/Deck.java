package com.belviza.war_free;

import java.util.Random;

/**
 * Fixed array of 52 slots; num counts the filled slots from index 0.
 */
public class Deck {
	private Card deck[] = new Card[52];
	private int num  = 0;
	
	/** Adds a copy of card c to the end of the deck */
	public void AddCard(Card c) {
		// Stores a copy, so later changes to c do not reach the deck. Throws once 52 cards are
		// held.
		deck[getNumbers()] = new Card(c);
		setNumbers(getNumbers()+1);
	}
	
	/** Removes and returns the first card of the deck */
	public Card RemoveCard() {
		// The copy must be taken before shifting. setCard overwrites deck[0]'s object in place, so
		// returning deck[0] itself would hand back the second card.
		Card c = new Card(deck[0]);
		for (int i=0;i<getNumbers()-1;i++){
			setCard(i, deck[i+1]);
		}
		deck[getNumbers()-1] = null;
		setNumbers(getNumbers()-1);
		return c;
	}
	
	/**
	 * Removes the last card. The deck must not be empty.
	 */
	public Card RemoveCardBack() {
		Card c = new Card(deck[getNumbers()-1]);
		deck[getNumbers()-1] = null;
		setNumbers(getNumbers()-1);
		return c;
	}
	
	/** Returns card at position pos */
	public Card getCard(int pos) {
		return deck[pos];
	}
	
	/** Returns number of cards left */
	public int getNumbers() {
		return num;
	}
	
	/** Populates the deck */
	public void makeSet() {
		// Each outer pass fills four slots through ++i, so values run 2 to 14 over 13 passes. This
		// relies on the 52 card images following a_clubs with consecutive ids, for example deck[4]
		// = (3, a_clubs+4).
		int j=2;
		int k=R.drawable.a_clubs;
		for (int i=0;i<deck.length;i++) {
			deck[i] = new Card(j,k);
			k++;
			deck[++i] = new Card(j,k);
			k++;
			deck[++i] = new Card(j,k);
			k++;
			deck[++i] = new Card(j,k);
			k++;
			j++;
		}
		
		setNumbers(52);
	}
	
	/** Sets deep copy of card c at position pos */
	public void setCard(int pos, Card c) {
		// Copies fields into the object already at pos, so deck[pos] must not be null.
		deck[pos].setValue(c.getValue());
		deck[pos].setCard_pic(c.getCard_pic());
	}
	
	/** Sets the number of cards left in the deck */
	public void setNumbers(int num) {this.num = num;}
	
	/** Shuffles the deck */
	public void shuffle() {
		int num;
		Random rand = new Random();
		// c is a separate holder, so card num's fields survive being overwritten before they are
		// written to slot i.
		Card c = new Card();
		for (int i=0;i<getNumbers();i++) {
			num = rand.nextInt(52);
			c.setValue(getCard(num).getValue());
			c.setCard_pic(getCard(num).getCard_pic());
			setCard(num, getCard(i));
			setCard(i, c);
		}
	}
}
