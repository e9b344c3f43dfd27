/*
 * Keeps the result of i3.b_2.k over a kind-0 SwitchedSupplier that wraps source, plus a descriptor
 * of a moduleData property whose getter returns RuntimeModuleData.
 */
package app.core;

public abstract class ModuleHolder {
   public final B6.x0_2 lazyModuleData;
   public static final y6.s_2[] moduleDataProperties = new y6.s_2[]{s6.s_2.a.f(new s6.m_2(s6.s_2.a.b(ModuleHolder.class), "moduleData",
         "getModuleData()Lorg/jetbrains/kotlin/descriptors/runtime/components/RuntimeModuleData;"))};

   public ModuleHolder(B6.H_2 source) {
      this.lazyModuleData = i3.b_2.k(null, new SwitchedSupplier(0, source));
   }
}
