/*
 * Mutable property holding an optional group, a name, a VObjectParameters set and a value. The
 * shorter constructors chain down to the four-argument one and fill the missing pieces with null
 * and a fresh empty parameter set. equals and hashCode cover all four fields and accept null in
 * each.
 */
package vcard.model;

public class VObjectProperty {
	private String group;
	private String name;
	private VObjectParameters parameters;
	private String value;

	public VObjectProperty() {
		this(null, null);
	}

	public VObjectProperty(String name, String value) {
		this(null, name, value);
	}

	public VObjectProperty(String group, String name, String value) {
		this(group, name, new VObjectParameters(), value);
	}

	/**
	 * Stores the parameters object as given, so it may be null, and changes made through other
	 * references to it show up here.
	 */
	public VObjectProperty(String group, String name, VObjectParameters parameters, String value) {
		this.group = group;
		this.name = name;
		this.parameters = parameters;
		this.value = value;
	}

	public String getGroup() {
		return this.group;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Returns the held object. Adding to it changes equals and hashCode, so a property must not be
	 * mutated while it sits in a hashed collection.
	 */
	public VObjectParameters getParameters() {
		return this.parameters;
	}

	public String getValue() {
		return this.value;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final VObjectProperty other = (VObjectProperty) obj;
		if (this.group == null) {
			if (other.group != null) {
				return false;
			}
		} else if (!this.group.equals(other.group)) {
			return false;
		}
		if (this.name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!this.name.equals(other.name)) {
			return false;
		}
		if (this.parameters == null) {
			if (other.parameters != null) {
				return false;
			}
		} else if (!this.parameters.equals(other.parameters)) {
			return false;
		}
		if (this.value == null) {
			if (other.value != null) {
				return false;
			}
		} else if (!this.value.equals(other.value)) {
			return false;
		}
		return true;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * With every field null or empty the hash is 31^4 = 923521, because an empty parameter map
	 * hashes to 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (this.group == null ? 0 : this.group.hashCode());
		result = prime * result + (this.name == null ? 0 : this.name.hashCode());
		result = prime * result + (this.parameters == null ? 0 : this.parameters.hashCode());
		result = prime * result + (this.value == null ? 0 : this.value.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "VObjectProperty [group=" + this.group + ", name=" + this.name + ", parameters=" + this.parameters + ", value="
				+ this.value + "]";
	}
}
