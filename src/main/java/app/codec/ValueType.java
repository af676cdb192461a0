/*
 * Package-private set of value kinds: the nine ValueReader and ValueWriter types plus TYPE_NULL.
 */
package app.codec;

enum ValueType {
  TYPE_BOOLEAN,
  TYPE_BYTE,
  TYPE_SHORT,
  TYPE_INT,
  TYPE_LONG,
  TYPE_FLOAT,
  TYPE_DOUBLE,
  TYPE_CHAR,
  TYPE_STRING,
  TYPE_NULL
}
