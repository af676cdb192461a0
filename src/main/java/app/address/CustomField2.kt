package app.address

import java.util.Date

/**
 * Information about a custom field for contacts.
 *
 * @property id Unique identifier of this custom field.
 * @property label User friendly label for this field
 * @property name Name of this custom field.
 */
class CustomField2(
    @Suppress("MemberVisibilityCanBePrivate") val id: String,
    @Suppress("MemberVisibilityCanBePrivate") val label: String,
    private val name: String,
    private val type: CustomFieldType, // Identifies the type of custom field as one of the CustomFieldType values.
    private val createdAt: Date,
    private val updatedAt: Date
) {
    /**
     * Equality includes the timestamps, so the same field id read at two different update times
     * compares unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomField2) return false
        if (id != other.id) return false
        if (label != other.label) return false
        if (name != other.name) return false
        if (type != other.type) return false
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false

        return true
    }

    /**
     * Hashes the same six fields as equals, so equal instances always hash equal.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        return result
    }

    override fun toString(): String = "CustomField(id=$id, label=$label, name=$name, type=$type, createdAt=$createdAt, updatedAt=$updatedAt)"
}
