/*
 * Fills the jsonParser field of an existing PurchaseConverter. The field receives a Lazy that
 * wraps the JsonParser provider, so the parser is only looked up when the converter first uses it.
 */
package app.di.members;

import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class JsonParserInjector implements MembersInjector<PurchaseConverter> {
  private final Provider<JsonParser> jsonParserProvider;

  public JsonParserInjector(Provider<JsonParser> jsonParserProvider) {
    this.jsonParserProvider = jsonParserProvider;
  }

  @Override
  public void injectMembers(PurchaseConverter instance) {
    // A new Lazy is made for each injected instance, so each converter looks up and caches its own
    // parser on first use.
    injectJsonParser(instance, DoubleCheck.lazy(jsonParserProvider));
  }

  public static MembersInjector<PurchaseConverter> create(Provider<JsonParser> jsonParserProvider) {
    return new JsonParserInjector(jsonParserProvider);
  }

  public static void injectJsonParser(PurchaseConverter instance, Lazy<JsonParser> jsonParser) {
    // Writes the field directly. This needs jsonParser to be visible from this package, and it
    // overwrites any value set before.
    instance.jsonParser = jsonParser;
  }
}
