/*
 * Single-method factory that turns a list of strings into an untyped Single.
 */
package app.service;

import java.util.List;

import io.reactivex.rxjava3.core.Single;

public interface ListFactory {
    Single create(List<String> list);
}
