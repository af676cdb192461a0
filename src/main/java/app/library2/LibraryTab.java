/*
 * Two library tab constants, Campaign and LibraryDashboard, in declaration order.
 */
package app.library2;

public enum LibraryTab {
  Campaign,LibraryDashboard
}
