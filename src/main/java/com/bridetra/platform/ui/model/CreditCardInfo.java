package com.bridetra.platform.ui.model;

/**
 * A bound credit card: id, card name, tail number and whether it is ticked.
 */
public class CreditCardInfo {

    private int id;
    private String cardName;
    private String cardTailNumber;
    /**
     * Fixed when the object is built; there is no setter, so ticking another card needs new
     * instances.
     */
    private boolean checked;

    public CreditCardInfo(int id, String cardName, String cardTailNumber, boolean checked) {
        this.id = id;
        this.cardName = cardName;
        this.cardTailNumber = cardTailNumber;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardTailNumber() {
        return cardTailNumber;
    }

    public boolean isChecked() {
        return checked;
    }
}
