/*
 * Five screen constants, which values() and ordinal() report in declaration order.
 */
package app.changeevent;

public enum Screen {
  Home,Campaigns,Contacts,Library,Reporting
}
