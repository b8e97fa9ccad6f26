/*
 * Builds a fixed set of shared adapter objects once, in the static initializer, and exposes them
 * as public constants for the rest of the code. Each ClassAdapter2 pairs a Java class with a
 * NumberAdapterFactory, in some cases wrapped in an AdapterChain; each two-class PrimitiveAdapter
 * pairs a primitive class with its boxed class. Every NumberAdapterFactory here receives a
 * different int argument, and EnumTypeTag gets 3, which none of them use. Being abstract with only
 * static members, the class serves as a holder rather than something to instantiate.
 */
package typeadapters;

import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.BitSet;
import java.util.Currency;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;

import json.AdapterChain;
import json.JsonElementClass;

public abstract class BuiltinTypeAdapters {
  public static final ClassAdapter2 classAdapter;
  
  public static final ClassAdapter2 bitSetAdapter;
  
  /**
   * Despite the name, booleanAdapter is not built from this factory; it uses the one made just
   * before, with a different argument.
   */
  public static final NumberAdapterFactory booleanTypeTag;
  
  public static final PrimitiveAdapter booleanAdapter;
  
  public static final PrimitiveAdapter byteAdapter;
  
  public static final PrimitiveAdapter shortAdapter;
  
  public static final PrimitiveAdapter integerAdapter;
  
  public static final ClassAdapter2 atomicIntegerAdapter;
  
  public static final ClassAdapter2 atomicBooleanAdapter;
  
  public static final ClassAdapter2 atomicIntegerArrayAdapter;
  
  public static final NumberAdapterFactory numberTypeTag;
  
  public static final PrimitiveAdapter characterAdapter;
  
  public static final NumberAdapterFactory bigIntegerAdapter;
  
  public static final NumberAdapterFactory bigDecimalAdapter;
  
  /**
   * stringAdapter is built from a separate factory, not this one.
   */
  public static final NumberAdapterFactory stringTypeTag;
  
  public static final ClassAdapter2 stringAdapter;
  
  public static final ClassAdapter2 stringBuilderAdapter;
  
  public static final ClassAdapter2 stringBufferAdapter;
  
  public static final ClassAdapter2 urlAdapter;
  
  public static final ClassAdapter2 uriAdapter;
  
  public static final ClassAdapter2 inetAddressAdapter;
  
  public static final ClassAdapter2 uuidAdapter;
  
  public static final ClassAdapter2 currencyAdapter;
  
  public static final PrimitiveAdapter calendarAdapter;
  
  public static final ClassAdapter2 localeAdapter;
  
  /**
   * The same instance is passed into jsonElementAdapter, so both constants share one factory.
   */
  public static final NumberAdapterFactory jsonElementTypeTag;
  
  public static final ClassAdapter2 jsonElementAdapter;
  
  public static final EnumTypeTag enumTypeTag;
  
  static {
    // AdapterChain wraps the factory for Class, BitSet, the three atomic types and Currency,
    // always with 2 as its second argument; the other class adapters take their factory directly.
    classAdapter = new ClassAdapter2(Class.class, new AdapterChain(new NumberAdapterFactory(10), 2), 0);
    bitSetAdapter = new ClassAdapter2(BitSet.class, new AdapterChain(new NumberAdapterFactory(20), 2), 0);
    NumberAdapterFactory numberAdapterFactory = new NumberAdapterFactory(21);
    booleanTypeTag = new NumberAdapterFactory(22);
    booleanAdapter = new PrimitiveAdapter(boolean.class, Boolean.class, numberAdapterFactory);
    NumberAdapterFactory numberAdapterFactory2 = new NumberAdapterFactory(23);
    byteAdapter = new PrimitiveAdapter(byte.class, Byte.class, numberAdapterFactory2);
    NumberAdapterFactory numberAdapterFactory1 = new NumberAdapterFactory(24);
    shortAdapter = new PrimitiveAdapter(short.class, Short.class, numberAdapterFactory1);
    // integerAdapter is assigned this same object on the next line.
    PrimitiveAdapter intAdapter = new PrimitiveAdapter(int.class, Integer.class, new NumberAdapterFactory(25));
    integerAdapter = intAdapter;
    atomicIntegerAdapter = new ClassAdapter2(AtomicInteger.class, new AdapterChain(new NumberAdapterFactory(26), 2), 0);
    atomicBooleanAdapter = new ClassAdapter2(AtomicBoolean.class, new AdapterChain(new NumberAdapterFactory(27), 2), 0);
    atomicIntegerArrayAdapter = new ClassAdapter2(AtomicIntegerArray.class, new AdapterChain(new NumberAdapterFactory(0), 2), 0);
    NumberAdapterFactory numberFactory = new NumberAdapterFactory(1);
    numberTypeTag = numberFactory;
    NumberAdapterFactory charFactory = new NumberAdapterFactory(4);
    PrimitiveAdapter charAdapter = new PrimitiveAdapter(char.class, Character.class, charFactory);
    characterAdapter = charAdapter;
    NumberAdapterFactory numberAdapterFactory3 = new NumberAdapterFactory(5);
    // bigIntegerAdapter and bigDecimalAdapter are exposed as bare factories, not wrapped in
    // ClassAdapter2 like the string-like types.
    bigIntegerAdapter = new NumberAdapterFactory(6);
    bigDecimalAdapter = new NumberAdapterFactory(7);
    NumberAdapterFactory numberAdapterFactory4 = new NumberAdapterFactory(8);
    stringTypeTag = numberAdapterFactory4;
    stringAdapter = new ClassAdapter2(String.class, numberAdapterFactory3, 0);
    stringBuilderAdapter = new ClassAdapter2(StringBuilder.class, new NumberAdapterFactory(9), 0);
    stringBufferAdapter = new ClassAdapter2(StringBuffer.class, new NumberAdapterFactory(11), 0);
    urlAdapter = new ClassAdapter2(URL.class, new NumberAdapterFactory(12), 0);
    uriAdapter = new ClassAdapter2(URI.class, new NumberAdapterFactory(13), 0);
    // InetAddress and JsonElementClass are the only class adapters built with 1 as the last
    // argument; all the others pass 0.
    inetAddressAdapter = new ClassAdapter2(InetAddress.class, new NumberAdapterFactory(14), 1);
    uuidAdapter = new ClassAdapter2(UUID.class, new NumberAdapterFactory(15), 0);
    currencyAdapter = new ClassAdapter2(Currency.class, new AdapterChain(new NumberAdapterFactory(16), 2), 0);
    // calendarAdapter uses the one-argument PrimitiveAdapter constructor, with no primitive or
    // boxed class given.
    calendarAdapter = new PrimitiveAdapter(new NumberAdapterFactory(17));
    localeAdapter = new ClassAdapter2(Locale.class, new NumberAdapterFactory(18), 0);
    NumberAdapterFactory numberAdapterFactory5 = new NumberAdapterFactory(19);
    jsonElementTypeTag = numberAdapterFactory5;
    jsonElementAdapter = new ClassAdapter2(JsonElementClass.class, numberAdapterFactory5, 1);
    enumTypeTag = new EnumTypeTag(3);
  }
}
