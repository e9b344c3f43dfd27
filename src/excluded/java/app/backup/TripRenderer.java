/*
 * Builds one 4x4 OpenGL transform from a target size and a FrameTransform, reusing float arrays
 * held in the instance's fields. computeMatrix resets every array to identity and fills each with
 * one step: translation, size ratio against the stored viewport, pivot scale and its inverse,
 * negated origin, rotation about z, and an aspect scale with its inverse. It then multiplies them
 * left to right into the result array.
 */
package app.backup;

import app.gl.MatrixSupport;
import app.gl.Viewport;
import app.transform.FrameTransform;

import android.opengl.Matrix;
import android.util.Pair;

/**
 * Library-only role of the R8-merged TripRenderer (a media3 effect's matrix helper: nothing in the
 * app reaches it). Its lines, as they were, wait here out of the build; the app's DAO role stays in
 * src/main/java/app/backup/TripRenderer.java.
 */
public class TripRenderer {
    /**
     * Each matrix is allocated once here, so computeMatrix refills the same arrays on every call
     * instead of creating new ones.
     */
    public TripRenderer() {
        this.scaleMatrix = MatrixSupport.newMatrix();
        this.database = MatrixSupport.newMatrix();
        this.originMatrix = MatrixSupport.newMatrix();
        this.rotationMatrix = MatrixSupport.newMatrix();
        this.pivotScaleMatrix = MatrixSupport.newMatrix();
        this.pivotInverse = MatrixSupport.newMatrix();
        this.mirrorMatrix = MatrixSupport.newMatrix();
        this.mirrorInverse = MatrixSupport.newMatrix();
        this.resultMatrix = MatrixSupport.newMatrix();
    }

    // Composes translation, scale, pivot, aspect and rotation transforms into one matrix
    public float[] computeMatrix(Viewport dimens, FrameTransform transform) {
        // translateM, scaleM and rotateM multiply into whatever the array already holds, so each
        // array is reset to identity first; without this, every call would stack onto the previous
        // call's values.
        float[] fArr = (float[]) this.scaleMatrix;
        Matrix.setIdentityM(fArr, 0);
        float[] fArr2 = (float[]) this.database;
        Matrix.setIdentityM(fArr2, 0);
        float[] fArr3 = (float[]) this.originMatrix;
        Matrix.setIdentityM(fArr3, 0);
        float[] fArr4 = (float[]) this.pivotScaleMatrix;
        Matrix.setIdentityM(fArr4, 0);
        float[] fArr5 = (float[]) this.pivotInverse;
        Matrix.setIdentityM(fArr5, 0);
        Matrix.setIdentityM((float[]) this.rotationMatrix, 0);
        float[] fArr6 = (float[]) this.mirrorMatrix;
        Matrix.setIdentityM(fArr6, 0);
        float[] fArr7 = (float[]) this.mirrorInverse;
        Matrix.setIdentityM(fArr7, 0);
        float[] fArr8 = (float[]) this.resultMatrix;
        Matrix.setIdentityM(fArr8, 0);
        Pair<Float, Float> translation = transform.translation();
        float fFloat = translation.first.floatValue();
        float fFloat2 = translation.second.floatValue();
        Matrix.translateM(fArr2, 0, fFloat, fFloat2, 0.0f);
        MatrixSupport.validate((Viewport) this.viewport);
        // Per-axis ratio of the requested size to the stored viewport; a 1920x1080 request against
        // a 960x540 viewport gives 2 and 2.
        float f = dimens.width / ((Viewport) this.viewport).width;
        float f2 = dimens.height / ((Viewport) this.viewport).height;
        Matrix.scaleM(fArr, 0, f, f2, 1.0f);
        Pair<Float, Float> scale = transform.scale();
        Matrix.scaleM(fArr4, 0, scale.first.floatValue(), scale.second.floatValue(), 1.0f);
        Matrix.invertM(fArr5, 0, fArr4, 0);
        Pair<Float, Float> origin = transform.origin();
        // Negating the origin moves the pivot point to zero; an origin of (0.5, 0.25) becomes a
        // translation by (-0.5, -0.25).
        Matrix.translateM(fArr3, 0, origin.first.floatValue() * (-1.0f), origin.second.floatValue() * (-1.0f), 0.0f);
        Matrix.rotateM((float[]) this.rotationMatrix, 0, transform.rotation(), 0.0f, 0.0f, 1.0f);
        // Scales x by height over width, so 1920x1080 gives 0.5625; the rotation sits between this
        // matrix and its inverse.
        Matrix.scaleM(fArr6, 0, dimens.height / dimens.width, 1.0f, 1.0f);
        Matrix.invertM(fArr7, 0, fArr6, 0);
        // Each product multiplies on the right, so the last matrix in the chain acts on a vertex
        // first; the pivot scale is applied twice, in the third and the last product.
        Matrix.multiplyMM(fArr8, 0, fArr8, 0, fArr2, 0);
        Matrix.multiplyMM(fArr8, 0, fArr8, 0, fArr, 0);
        Matrix.multiplyMM(fArr8, 0, fArr8, 0, fArr4, 0);
        Matrix.multiplyMM(fArr8, 0, fArr8, 0, fArr3, 0);
        Matrix.multiplyMM(fArr8, 0, fArr8, 0, fArr5, 0);
        Matrix.multiplyMM(fArr8, 0, fArr8, 0, fArr6, 0);
        Matrix.multiplyMM(fArr8, 0, fArr8, 0, (float[]) this.rotationMatrix, 0);
        Matrix.multiplyMM(fArr8, 0, fArr8, 0, fArr7, 0);
        Matrix.multiplyMM(fArr8, 0, fArr8, 0, fArr4, 0);
        // The returned array is the instance's own result matrix and the next call overwrites it,
        // so a caller that keeps it must copy it.
        return fArr8;
    }

}
