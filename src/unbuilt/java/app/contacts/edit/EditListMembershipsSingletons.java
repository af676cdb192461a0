/*
 * Holds two shared Function2 objects, each built once at class load by passing a fixed number,
 * false and a lambda to n_2.c; the getters return those same objects. Each lambda forwards to a
 * private render method that may skip its work.
 */
package app.contacts.edit;

import app.compose.ToolbarTitleKt;

import app.contacts.StringIds;

import g00.n0_2;

import k5.f_2;

import kotlin.jvm.functions.Function2;

import l3.r_2;
import l3.t_2;

import u2.d5_2;

import v2.c_2;

import x3.n_2;

import y2.b_2;

public final class EditListMembershipsSingletons {
  public static final EditListMembershipsSingletons instance =
      new EditListMembershipsSingletons();

  private static Function2 lambda1Content =
      n_2.c(
          -1624862751,
          false,
          (Function2<r_2, Integer, n0_2>) (given0, given1) ->
              renderLambda1Content(given0, given1));
  private static Function2 lambda0Content =
      n_2.c(
          524845443,
          false,
          (Function2<r_2, Integer, n0_2>) (given0, given1) ->
              renderLambda0Content(given0, given1));

  private static final n0_2 renderLambda0Content(r_2 $composer, int $changed) {
    // With $changed equal to 2 the first argument is false, since 2 & 3 is 2. If s then returns
    // false, N is called and nothing is drawn.
    if (!$composer.s(($changed & 3) != 2, $changed & 1)) {
      $composer.N();
      return n0_2.a;
    }
    // t_2.o gets the same number that was passed to n_2.c for lambda0Content, and t_2.n runs only
    // under the same t_2.k check.
    if (t_2.k())
      t_2.o(524845443, $changed, -1,
          "com.example.contacts.edit.ComposableSingletons$EditListMembershipsKt.lambda$524845443.<anonymous> (EditListMemberships.kt:89)");
    d5_2.d(b_2.a(c_2.a.a()), null, null, 0L, $composer, 48, 12);
    if (t_2.k())
      t_2.n();
    return n0_2.a;
  }

  private static final n0_2 renderLambda1Content(r_2 $composer, int $changed) {
    if (!$composer.s(($changed & 3) != 2, $changed & 1)) {
      $composer.N();
      return n0_2.a;
    }
    if (t_2.k())
      t_2.o(-1624862751, $changed, -1,
          "com.example.contacts.edit.ComposableSingletons$EditListMembershipsKt.lambda$-1624862751.<anonymous> (EditListMemberships.kt:81)");
    // The text looked up for StringIds.resIdS3 becomes toolbarTitle's first argument.
    String title = f_2.b(StringIds.resIdS3, $composer, 0);
    ToolbarTitleKt.toolbarTitle(title, null, 0L, 0, $composer, 0, 14);
    if (t_2.k())
      t_2.n();
    return n0_2.a;
  }

  public final Function2 getLambda1Content() {
    return lambda1Content;
  }

  public final Function2 getLambda0Content() {
    return lambda0Content;
  }
}
