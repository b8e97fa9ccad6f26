package model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Representa um identificador (ou nome). Armazena o texto, o seu
 * comprimento, flags e uma lista opcional de filhos.
 */
public final class Identifier
    implements Comparable {

    /**
     * Masks 1, 4 and 8 are ORed into the byte field flags; only FLAG_WIDE is set or cleared in the
     * code shown.
     */
    public static final org.apache.poi.util.BitField FLAG_WIDE   = org.apache.poi.util.BitFieldFactory.getInstance(1);
    public static final org.apache.poi.util.BitField FLAG_MARKED = org.apache.poi.util.BitFieldFactory.getInstance(4);
    public static final org.apache.poi.util.BitField FLAG_HIGH   = org.apache.poi.util.BitFieldFactory.getInstance(8);

    /**
     * Kept in step with text by the String constructor only; both fields are public, so direct
     * writes can desynchronise them.
     */
    public short length;
    public byte flags;
    public String text;
    
    public ArrayList children;

    public Identifier(String name) {
        // Atribui o nome do identificador
        text = name;
		
		// Casting to short wraps for names longer than 32767 characters, e.g. 40000 becomes
		// -25536.
		this.length = (short) name.length();

		// flag whether the text holds characters above 0xFF
		boolean isWide = false;
		for (int i = 0; i < name.length(); i++) {
			// Any char above 255 marks the whole name as wide; "abc" clears the flag, while a
			// single char of value 256 sets it.
			if (name.charAt(i) > 255) {
				isWide = true;
				break;
			}
		}
		if (isWide) {
			flags |= FLAG_WIDE.getMask();
		} else {
			// Clearing is redundant for a fresh object but keeps the flag correct if the rule is
			// reused on existing flags.
			flags &= ~FLAG_WIDE.getMask();
		}
    }

    /*
     * Compara este identificador com outro: primeiro pelo texto, depois pelos filhos.
     */
    public final int compareWith(Identifier other) {
        // Compara os nomes
        int cmp = text.compareTo(other.text);
        if (cmp != 0) {
			return cmp;
        }
        // Compara as listas de filhos
        if (children == null && other.children == null) {
            return 0;
        } else
        if (children == null && other.children != null) {
            // An identifier without children sorts after one with children when texts are equal.
            return 1;
        } else
        if (children != null && other.children == null) {
            return -1;
        } else {
            int len1 = children.size();
            if (len1 != other.children.size()) {
                // Lists of different size order by size difference, e.g. 3 and 1 children give 2.
                return len1 - other.children.size();
            } else
            if (len1 > 0) {
                // Non-empty child lists of equal size always end in NullPointerException below;
                // only empty lists compare as equal.
                Expression exp1 = (Expression) children.get(0);
                Expression exp2 = (Expression) other.children.get(0);
                // A comparação de filhos não é suportada
                throw new NullPointerException();
            }

            return 0;
        }
    }

    @Override
    public Object clone() {
        // The no-argument constructor leaves text null and flags zero, so every field is copied
        // explicitly.
        Identifier i2 = new Identifier();
		i2.length = length;
		i2.flags = flags;
        i2.text = text;
		if (children != null) {
			i2.children = new ArrayList();
			Iterator i = children.iterator();
			while (i.hasNext()) {
				// Any non-empty children list makes clone throw; only null or empty lists are
				// copied.
				Expression e = (Expression) i.next();
				// A cópia de filhos não é suportada
				throw new NullPointerException();
			}
		}
        return i2;
    }

    @Override
    public int compareTo(Object other) {
        // Compara com outro identificador
        return compareWith((Identifier) other);
    }

	@Override
    public boolean equals(Object obj) {

        // Verifica se o argumento é um Identifier
        if (!(obj instanceof Identifier)) {
            return false;
        }

        Identifier other = (Identifier) obj;

        // Verifica se os nomes e os filhos são iguais
		if (length != other.length || flags != other.flags) {
			return false;
		}
        if (!text.equals(other.text)) {
            return false;
        } else
        if (children == null && other.children == null) {
            return true;
        } else
        if (children == null && other.children != null) {
            return false;
        } else
        if (children != null && other.children == null) {
            return false;
        } else {
            int len1 = children.size();
            if (len1 != other.children.size()) {
                return false;
            } else {
                // Compara todos os filhos
                for (int i = 0; i < len1; i++) {
                    // Children must be Expression instances; any other element type throws
                    // ClassCastException.
                    if (!((Expression) children.get(i)).equals((Expression) other.children.get(i))) {
                        return false;
                    }
                }
                return true;
            }
        }
    }

	@Override
	public int hashCode() {
		int hash = 0;
		if (text != null) {
			hash = text.hashCode();
		}

		// Children and flags are left out of the hash, which stays consistent with equals since
		// equal objects share text and length.
		return length + hash;
	}

    @Override
    public String toString() {
		return text;
    }

    /**
     * Leaves text null, so compareWith, equals and toString callers must set text before use.
     */
    public Identifier() {
        // Inicia o identificador em branco
    }

}
