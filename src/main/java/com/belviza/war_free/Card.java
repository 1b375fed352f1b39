package com.belviza.war_free;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Holds one card: value is what Equals compares, and card_pic is the drawable shown for it. Equals
 * ignores card_pic.
 */
public class Card{
	private int value;
	private int card_pic;
	
	/** Initializes value and pointer to zero */
	public Card() {
		value = 0;
		card_pic = 0;
	}
	
	/** Sets value and pointer as specified */
	public Card(int val, int pic){
		value = val;
		card_pic = pic;
	}
	
	/** Creates a copy of card c */
	public Card(Card c) {
		value = c.getValue();
		card_pic = c.getCard_pic();
	}
	
	/** Compares values: 0 if equal, 1 if this card is bigger, -1 if smaller */
	public int Equals(Card c) {
		if (getValue() == c.getValue()) return 0;
		else if (getValue() > c.getValue()) return 1;
		else return -1;
	}
	
	/**
	 * Writes 8 bytes in ByteBuffer's default big-endian order, value first and then card_pic. For
	 * example, value 14 starts with 00 00 00 0E.
	 */
	public byte[] getBytes() throws IOException {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		ByteBuffer buff = ByteBuffer.allocate(4);
		buff.putInt(value);
		stream.write(buff.array());
		ByteBuffer buff2 = ByteBuffer.allocate(4);
		buff2.putInt(card_pic);
		stream.write(buff2.array());
		return stream.toByteArray();
	}
	
	/** Returns face pic resource */
	public int getCard_pic() {
		return card_pic;
	}
	
	/** Returns the card value */
	public int getValue() {
		return value;
	}
	
	/** Sets resource image */
	public void setCard_pic(int pic) {
		card_pic = pic;
	}
	
	/** Sets card value */
	public void setValue(int value) {
		this.value = value;
	}
}
