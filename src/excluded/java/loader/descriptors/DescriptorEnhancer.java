/*
 * Declares enhance, which yields a descriptor rebuilt with new receiver, parameter and return
 * types.
 */
package loader.descriptors;

import H6.c_2;

import f6.Pair;

import v7.v_2;

import java.util.ArrayList;

public interface DescriptorEnhancer extends c_2 {
  DescriptorEnhancer enhance(v_2 receiverType, ArrayList valueParameterTypes, v_2 returnType, Pair userData);
}
