/*
 * Holds either two byte arrays or a text string, depending on which constructor built it. The
 * fields the chosen constructor does not set stay null, and the arrays are kept by reference.
 */
package worker;

public class CipherPayload {
    public byte[] firstBytes;
    public byte[] secondBytes;
    public String text;

    /**
     * text stays null for an instance built here.
     */
    public CipherPayload(byte[] firstBytes, byte[] secondBytes) {
        this.firstBytes = firstBytes;
        this.secondBytes = secondBytes;
    }

    public byte[] getFirstBytes() {
        return this.firstBytes;
    }

    /**
     * Both byte arrays stay null for an instance built here.
     */
    public CipherPayload(String text) {
        this.text = text;
    }

    public byte[] getSecondBytes() {
        return this.secondBytes;
    }

    public String getText() {
        return this.text;
    }

}
