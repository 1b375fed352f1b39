/*
 * Checks Deck and Card with plain JUnit and no Android runtime. It covers the fresh 52-card set, a
 * shuffle that keeps each value with its picture, taking cards from the top or the bottom, and
 * Equals, which compares values only.
 */
package com.belviza.war_free;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class DeckTest {
	@Test
	public void makeSetGivesFourOfEachValueOnConsecutivePictures() {
		Deck deck = new Deck();
		deck.makeSet();
		assertEquals(52, deck.getNumbers());
		for (int i = 0; i < 52; i++) {
			// Values come in fours, so indexes 0 to 3 hold value 2 and index 51 holds 2 + 51 / 4 =
			// 14; pictures run from a_clubs in the same order.
			assertEquals(2 + i / 4, deck.getCard(i).getValue());
			assertEquals(R.drawable.a_clubs + i, deck.getCard(i).getCard_pic());
		}
	}

	@Test
	public void shuffleKeepsEveryCardWithItsValue() {
		Deck deck = new Deck();
		deck.makeSet();
		deck.shuffle();
		Set<Integer> pictures = new HashSet<>();
		for (int i = 0; i < 52; i++) {
			Card card = deck.getCard(i);
			// Recovers the value from the picture's offset, for example offset 10 gives 2 + 10 / 4
			// = 4, so a shuffle that parted a value from its picture fails here.
			assertEquals(2 + (card.getCard_pic() - R.drawable.a_clubs) / 4, card.getValue());
			pictures.add(card.getCard_pic());
		}
		// 52 distinct pictures shows that no card was lost or doubled.
		assertEquals(52, pictures.size());
	}

	@Test
	public void cardsLeaveFromTheTopOrTheBottomAndAreStoredAsCopies() {
		Deck deck = new Deck();
		Card two = new Card(2, 20);
		deck.AddCard(two);
		deck.AddCard(new Card(3, 30));
		deck.AddCard(new Card(4, 40));
		// Changing the original after AddCard must not reach the stored card, which still reads 2
		// below.
		two.setValue(9);
		Card top = deck.RemoveCard();
		assertEquals(2, top.getValue());
		assertEquals(20, top.getCard_pic());
		assertEquals(3, deck.getCard(0).getValue());
		// RemoveCardBack takes the card added last, leaving only the 3.
		assertEquals(4, deck.RemoveCardBack().getValue());
		assertEquals(1, deck.getNumbers());
		assertEquals(3, deck.RemoveCard().getValue());
		assertEquals(0, deck.getNumbers());
	}

	@Test
	public void equalsComparesValuesOnly() {
		// Equals returns 0, 1 or -1 by value alone, whatever the pictures are.
		assertEquals(0, new Card(5, 1).Equals(new Card(5, 2)));
		assertEquals(1, new Card(14, 1).Equals(new Card(13, 1)));
		assertEquals(-1, new Card(2, 1).Equals(new Card(3, 1)));
	}
}
