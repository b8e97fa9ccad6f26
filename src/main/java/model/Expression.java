/*
 * Abstract base whose subclasses must define equality, text form, and ordering.
 */
package model;

public abstract class Expression implements Comparable {

    public Expression() {
    }

    @Override
	public abstract boolean equals(Object obj);

    @Override
    public abstract String toString();

}
