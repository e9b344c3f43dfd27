/*
 * Describes a function type class from a kind and an arity. The constructor declares one type
 * parameter per argument, named P1 to Pn, and then R. The overrides return fixed answers, mostly
 * false, s_2.H or null. The parts that vary are the type parameter list R, the type constructor P,
 * the member scope Q (a d_2, which supplies invoke only for the f_2.c and i.c kinds) and the
 * wrapped descriptor M.
 */
package F6;

import E6.o_2;

import H6.N_2;
import H6.T_2;

import K6.S_2;

import g6.m_2;
import g6.s_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import o7.n_2;

import v7.J;

/**
 * Class descriptor for a function type class.
 */
public final class c_2 extends K6.b_2 {
	/**
	 * Fixed class ids that pair the name Function with package o_2.k and KFunction with o_2.i.
	 */
	public static final e7.b_2 S =
			new e7.b_2(o_2.k, e7.f_2.e("Function"));
	public static final e7.b_2 T =
			new e7.b_2(o_2.i, e7.f_2.e("KFunction"));

	public final u7.l_2 L;
	public final s7.c_2 M;
	public final j_2 N;
	public final int O;
	public final b_2 P;
	public final d_2 Q;
	public final List R;

	public c_2(
		u7.l_2 module,
		s7.c_2 functionDescriptor,
		j_2 kind,
		int arity
	) {
		// The name passed to super comes from kind.a(arity), so the kind decides the class name
		// for each arity.
		super(module, kind.a(arity));
		L = module;
		M = functionDescriptor;
		N = kind;
		O = arity;
		P = new b_2(this);
		Q = new d_2(module, this);

		ArrayList typeParameters = new ArrayList<>();
		// The range runs from 1 to arity in steps of 1. For arity 2 the loop adds P1 at index 0
		// and P2 at index 1, and R follows at index 2. With arity 0 the range is empty and only R
		// is declared.
		x6.a_2 range = new x6.c_2(1, arity, 1);
		ArrayList units = new ArrayList<>(m_2.R(range, 10));
		x6.b_2 iterator = range.iterator();
		while (iterator.J) {
			typeParameters.add(S_2.c2(
				this,
				2,
				e7.f_2.e("P" + iterator.a()),
				typeParameters.size(),
				L
			));
			units.add(f6.m_2.a);
		}

		typeParameters.add(S_2.c2(
			this,
			3,
			e7.f_2.e("R"),
			typeParameters.size(),
			L
		));
		// Each parameter's index equals its list position, because typeParameters.size() is read
		// just before each add.
		R = g6.k_2.D0(typeParameters);

		j_2 k = N;

		if (!k.equals(f_2.c) &&
			!k.equals(i.c) &&
			!k.equals(g_2.c)) {
			k.equals(h_2.c);
		}
	}

	@Override
	public final List A() {
		return R;
	}

	@Override
	public final boolean C1() {
		return false;
	}

	@Override
	public final boolean F0() {
		return false;
	}

	@Override
	public final boolean O() {
		return false;
	}

	@Override
	public final J R() {
		return P;
	}

	@Override
	public final int V() {
		return 2;
	}

	@Override
	public final boolean W() {
		return false;
	}

	@Override
	public final Collection Z() {
		return s_2.H;
	}

	@Override
	public final T_2 Z0() {
		return null;
	}

	@Override
	public final K6.l_2 b1() {
		return null;
	}

	@Override
	public final n_2 c1() {
		return o7.m_2.b;
	}

	@Override
	public final n_2 d(w7.f_2 typeRefiner) {
		// The refiner is ignored, so every call returns the same scope Q built in the constructor.
		return Q;
	}

	@Override
	public final H6.n_2 e() {
		return H6.o_2.e;
	}

	@Override
	public final N_2 h() {
		return N_2.a;
	}

	@Override
	public final boolean j0() {
		return false;
	}

	@Override
	public final int k() {
		return 4;
	}

	@Override
	public final boolean l1() {
		return false;
	}

	@Override
	public final I6.h_2 s() {
		return I6.g_2.a;
	}

	@Override
	public final boolean t() {
		return false;
	}

	@Override
	public final String toString() {
		// Prints the class's own short name rather than a qualified one.
		return getName().b();
	}

	@Override
	public final boolean u() {
		return false;
	}

	@Override
	public final boolean x() {
		return false;
	}

	@Override
	public final H6.j_2 y_3() {
		return M;
	}

	@Override
	public final Collection y0() {
		return s_2.H;
	}
}
