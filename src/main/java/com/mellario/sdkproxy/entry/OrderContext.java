/*
 * Copies a game order to and from a String map by reflection. createContext reads the five FIELDS
 * by their declared names. createOrder builds a fresh object of the same class and writes every
 * stored entry back into it.
 */
package com.mellario.sdkproxy.entry;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The game's order read by field name into Strings, and written back into a new order of the
 * game's own class.
 */
public class OrderContext {

	private static final String[] FIELDS = { "orderCode", "amount", "title", "description", "callbackUrl" };
	private final Map<String, String> values = new HashMap<String, String>();

	public static OrderContext createContext(Object order) throws Exception {
		OrderContext context = new OrderContext();
		// A null field becomes the text "null", so createOrder writes that text back rather than
		// null. A field missing from the class throws NoSuchFieldException.
		for (String name : FIELDS)
			context.put(name, String.valueOf(field(order, name).get(order)));
		return context;
	}

	public static Object createOrder(Object porder, OrderContext context) throws Exception {
		// The order class needs an accessible no-argument constructor. porder only supplies the
		// class and is itself left unchanged.
		Object order = porder.getClass().getDeclaredConstructor().newInstance();
		for (Map.Entry<String, String> value : context.values.entrySet())
			field(order, value.getKey()).set(order, value.getValue());
		return order;
	}

	/**
	 * getDeclaredField finds only fields declared on the order's own class, not inherited ones.
	 */
	private static Field field(Object order, String name) throws NoSuchFieldException {
		Field field = order.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	public String get(String name) {
		return values.get(name);
	}

	public void put(String name, String value) {
		values.put(name, value);
	}
}
