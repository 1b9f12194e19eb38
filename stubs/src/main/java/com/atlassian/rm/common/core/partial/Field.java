/* Stand-in for Portfolio for Jira's Field: a value that may be undefined (nil), equal to another by value. */
package com.atlassian.rm.common.core.partial;

import java.util.Objects;

public final class Field<T> {

	private static final Field<?> NIL = new Field<>(null);

	private final T value;

	private Field(T value) {
		this.value = value;
	}

	@SuppressWarnings("unchecked")
	public static <T> Field<T> nil() {
		return (Field<T>) NIL;
	}

	public static <T> Field<T> of(T value) {
		return value == null ? nil() : new Field<>(value);
	}

	public boolean isDefined() {
		return value != null;
	}

	public boolean isUndefined() {
		return value == null;
	}

	public T value() {
		if (value == null) {
			throw new IllegalStateException("the field is undefined");
		}
		return value;
	}

	public T or(T other) {
		return value == null ? other : value;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Field && Objects.equals(value, ((Field<?>) other).value);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(value);
	}

	@Override
	public String toString() {
		return value == null ? "nil" : String.valueOf(value);
	}
}
