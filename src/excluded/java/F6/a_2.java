/*
 * Resolves function type classes by name. b checks a class name against four prefixes and then
 * asks l_2.b.a for a match in the package. c repeats that lookup for a class id and takes the
 * first s7.c_2 member from the package scope reached through the resolver. It wraps that member,
 * with the kind and arity from the match, in a new c_2. a returns u_2.H for every package name.
 */
package F6;

import K6.A_2;
import K6.D_2;

import g6.u_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Returns {@link c_2} instances for the Function class names.
 */
public final class a_2 implements J6.c_2 {

	public final u7.l_2 a;
	public final D_2 b;

	public a_2(u7.l_2 module, D_2 resolver) {
		this.a = module;
		this.b = resolver;
	}

	@Override
	public final Collection a(e7.c_2 fqName) {
		return u_2.H;
	}

	@Override
	public final boolean b(e7.c_2 packageFqName, e7.f_2 className) {
		String nameStr = className.b();
		boolean isFunctionClass =
			nameStr.startsWith("Function") ||
			nameStr.startsWith("KFunction") ||
			nameStr.startsWith("SuspendFunction") ||
			nameStr.startsWith("KSuspendFunction");
		// The prefix test runs first, so l_2.b.a is called only for names such as Function2 or
		// KSuspendFunction1. A name like Runnable returns false without the lookup.
		return isFunctionClass && l_2.b.a(packageFqName, nameStr) != null;
	}

	@Override
	public final H6.e_2 c(e7.b_2 classId) {

		if (classId.c || !classId.b.e().d()) {
			return null;
		}

		String className = classId.h().b();
		if (!H7.g_2.R(className, "Function")) {
			return null;
		}

		e7.c_2 packageFqName = classId.g();
		// result.a and result.b become the kind and arity arguments of the c_2 built below, and a
		// null result makes c return null.
		k_2 result = l_2.b.a(packageFqName, className);

		if (result == null) {
			return null;
		}

		// The package view is cast to A_2 to reach its member scope L, whose contents are then
		// filtered down to s7.c_2 entries.
		u7.i memberScope = ((A_2) b.o1(packageFqName)).L;
		Iterable iter = (List) memberScope.e();
		ArrayList functions = new ArrayList();
		for (Object object : iter) {
			if (object instanceof s7.c_2) {
				functions.add(object);
			}
		}

		ArrayList out = new ArrayList();
		for (Object object : functions) {
		}
		if (g6.k_2.h0(out) != null) {
			throw new ClassCastException();
		}

		s7.c_2 prefixFunctionDescriptor = (s7.c_2) g6.k_2.f0(functions);

		return new c_2(a, prefixFunctionDescriptor, result.a, result.b);
	}
}
