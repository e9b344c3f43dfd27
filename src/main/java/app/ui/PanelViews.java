/*
 * Holds typed references to the views of one screen, one public final field per constructor
 * argument, sixty-three in all. The class only stores what it is given: it looks nothing up,
 * checks nothing for null and attaches no listeners, so every use of a field happens in calling
 * code after construction. Because each field is final, its view cannot be swapped later, and a
 * different layout needs a new instance.
 */
package app.ui;

import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.pelderex.vespasnoop.widgets.MyMaterialButton;
import com.pelderex.vespasnoop.widgets.MyTextView;

public final class PanelViews {
    /**
     * rootLayout is one of three ConstraintLayout fields, with leftLayout and rightLayout.
     */
    public final ConstraintLayout rootLayout;
    /**
     * From headerLabel to decimalButton the fields mix MyTextView labels and MyMaterialButton
     * buttons; their declaration order matches the constructor's parameter order, which helps when
     * checking a call against the signature.
     */
    public final MyTextView headerLabel;
    public final MyMaterialButton primaryButton;
    public final MyMaterialButton secondaryButton;
    public final MyTextView bodyLabel;
    public final MyMaterialButton tertiaryButton;
    public final MyMaterialButton quaternaryButton;
    public final MyTextView captionLabel;
    public final MyMaterialButton quinaryButton;
    public final MyMaterialButton senaryButton;
    public final MyTextView footnoteLabel;
    public final MyMaterialButton septenaryButton;
    public final MyMaterialButton octonaryButton;
    public final MyTextView summaryLabel;
    public final MyTextView noteLabel;
    public final MyMaterialButton nonaryButton;
    public final MyMaterialButton decimalButton;
    /**
     * optionCheckBox is the only MaterialCheckBox in this class.
     */
    public final MaterialCheckBox optionCheckBox;
    public final ConstraintLayout leftLayout;
    public final ConstraintLayout rightLayout;
    /**
     * leftSpinner, rightSpinner, frameSpinner and frameSpinnerTwo are the four AppCompatSpinner
     * fields.
     */
    public final AppCompatSpinner leftSpinner;
    public final AppCompatSpinner rightSpinner;
    public final MyTextView valueLabel;
    public final MyMaterialButton valueButtonA;
    public final MyMaterialButton valueButtonB;
    /**
     * gridPanel is a LinearLayout, as are bottomPanel and endLayout; the buttons and labels
     * declared after each one come after it in the constructor's order too.
     */
    public final LinearLayout gridPanel;
    public final MyMaterialButton gridButtonA;
    public final MyTextView gridLabel;
    public final MyMaterialButton gridButtonB;
    public final MyTextView gridLabelTwo;
    public final MyMaterialButton gridButtonC;
    public final MyMaterialButton gridButtonD;
    public final MyTextView gridLabelThree;
    public final MyMaterialButton gridButtonF;
    public final MyMaterialButton gridButtonG;
    public final MyMaterialButton gridButtonH;
    /**
     * tabScrollView is the only HorizontalScrollView and progressBar the only
     * ContentLoadingProgressBar held here.
     */
    public final HorizontalScrollView tabScrollView;
    public final ContentLoadingProgressBar progressBar;
    public final MyMaterialButton middleButton;
    public final LinearLayout bottomPanel;
    public final MyMaterialButton bottomButtonA;
    public final MyMaterialButton bottomButtonB;
    public final MyTextView bottomLabel;
    public final MyMaterialButton bottomButtonC;
    /**
     * framePanel is the only FrameLayout field; the two spinners and six widgets after it come
     * next in the parameter list.
     */
    public final FrameLayout framePanel;
    public final AppCompatSpinner frameSpinner;
    public final AppCompatSpinner frameSpinnerTwo;
    public final MyTextView frameLabel;
    public final MyMaterialButton frameButtonA;
    public final MyMaterialButton frameButtonB;
    public final MyTextView frameLabelTwo;
    public final MyMaterialButton frameButtonC;
    public final MyMaterialButton frameButtonD;
    public final LinearLayout endLayout;
    public final MyMaterialButton endButtonA;
    public final MyTextView endLabel;
    public final MyMaterialButton endButtonB;
    public final MyMaterialButton endButtonC;
    /**
     * appBar is the only MaterialToolbar; the four fields after it close both the field list and
     * the parameter list.
     */
    public final MaterialToolbar appBar;
    public final MyMaterialButton appButton;
    public final MyTextView appLabel;
    public final MyMaterialButton appButtonTwo;
    public final MyTextView appLabelTwo;

    /**
     * Arguments bind by position only. Most parameters share the types MyMaterialButton or
     * MyTextView, so swapping two such arguments, for example primaryButton and secondaryButton,
     * still compiles and binds each field to the other view. Arguments of different types, such as
     * AppCompatSpinner and LinearLayout, fail to compile if swapped. A null argument is stored as
     * is and throws only when calling code dereferences that field.
     */
    public PanelViews(ConstraintLayout rootLayout, MyTextView headerLabel, MyMaterialButton primaryButton, MyMaterialButton secondaryButton, MyTextView bodyLabel, MyMaterialButton tertiaryButton, MyMaterialButton quaternaryButton, MyTextView captionLabel, MyMaterialButton quinaryButton, MyMaterialButton senaryButton, MyTextView footnoteLabel, MyMaterialButton septenaryButton, MyMaterialButton octonaryButton, MyTextView summaryLabel, MyTextView noteLabel, MyMaterialButton nonaryButton, MyMaterialButton decimalButton, MaterialCheckBox optionCheckBox, ConstraintLayout leftLayout, ConstraintLayout rightLayout, AppCompatSpinner leftSpinner, AppCompatSpinner rightSpinner, MyTextView valueLabel, MyMaterialButton valueButtonA, MyMaterialButton valueButtonB, LinearLayout gridPanel, MyMaterialButton gridButtonA, MyTextView gridLabel, MyMaterialButton gridButtonB, MyTextView gridLabelTwo, MyMaterialButton gridButtonC, MyMaterialButton gridButtonD, MyTextView gridLabelThree, MyMaterialButton gridButtonF, MyMaterialButton gridButtonG, MyMaterialButton gridButtonH, HorizontalScrollView tabScrollView, ContentLoadingProgressBar progressBar, MyMaterialButton middleButton, LinearLayout bottomPanel, MyMaterialButton bottomButtonA, MyMaterialButton bottomButtonB, MyTextView bottomLabel, MyMaterialButton bottomButtonC, FrameLayout framePanel, AppCompatSpinner frameSpinner, AppCompatSpinner frameSpinnerTwo, MyTextView frameLabel, MyMaterialButton frameButtonA, MyMaterialButton frameButtonB, MyTextView frameLabelTwo, MyMaterialButton frameButtonC, MyMaterialButton frameButtonD, LinearLayout endLayout, MyMaterialButton endButtonA, MyTextView endLabel, MyMaterialButton endButtonB, MyMaterialButton endButtonC, MaterialToolbar appBar, MyMaterialButton appButton, MyTextView appLabel, MyMaterialButton appButtonTwo, MyTextView appLabelTwo) {
        // Each assignment copies a reference, so a field and the layout point at the same view
        // object, and changes made through a field act on that view.
        this.rootLayout = rootLayout;
        this.headerLabel = headerLabel;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.bodyLabel = bodyLabel;
        this.tertiaryButton = tertiaryButton;
        this.quaternaryButton = quaternaryButton;
        this.captionLabel = captionLabel;
        this.quinaryButton = quinaryButton;
        this.senaryButton = senaryButton;
        this.footnoteLabel = footnoteLabel;
        this.septenaryButton = septenaryButton;
        this.octonaryButton = octonaryButton;
        this.summaryLabel = summaryLabel;
        this.noteLabel = noteLabel;
        this.nonaryButton = nonaryButton;
        this.decimalButton = decimalButton;
        this.optionCheckBox = optionCheckBox;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.leftSpinner = leftSpinner;
        this.rightSpinner = rightSpinner;
        this.valueLabel = valueLabel;
        this.valueButtonA = valueButtonA;
        this.valueButtonB = valueButtonB;
        this.gridPanel = gridPanel;
        this.gridButtonA = gridButtonA;
        this.gridLabel = gridLabel;
        this.gridButtonB = gridButtonB;
        this.gridLabelTwo = gridLabelTwo;
        this.gridButtonC = gridButtonC;
        this.gridButtonD = gridButtonD;
        this.gridLabelThree = gridLabelThree;
        this.gridButtonF = gridButtonF;
        this.gridButtonG = gridButtonG;
        this.gridButtonH = gridButtonH;
        // tabScrollView and progressBar are assigned between the grid widgets and middleButton, in
        // the same order as their declarations.
        this.tabScrollView = tabScrollView;
        this.progressBar = progressBar;
        this.middleButton = middleButton;
        this.bottomPanel = bottomPanel;
        this.bottomButtonA = bottomButtonA;
        this.bottomButtonB = bottomButtonB;
        this.bottomLabel = bottomLabel;
        this.bottomButtonC = bottomButtonC;
        this.framePanel = framePanel;
        this.frameSpinner = frameSpinner;
        this.frameSpinnerTwo = frameSpinnerTwo;
        this.frameLabel = frameLabel;
        this.frameButtonA = frameButtonA;
        this.frameButtonB = frameButtonB;
        this.frameLabelTwo = frameLabelTwo;
        this.frameButtonC = frameButtonC;
        this.frameButtonD = frameButtonD;
        this.endLayout = endLayout;
        this.endButtonA = endButtonA;
        this.endLabel = endLabel;
        this.endButtonB = endButtonB;
        this.endButtonC = endButtonC;
        this.appBar = appBar;
        this.appButton = appButton;
        this.appLabel = appLabel;
        this.appButtonTwo = appButtonTwo;
        // This is the sixty-third and last assignment. Adding a view means adding a field, a
        // parameter and a line here, or the new final field fails to compile as unassigned.
        this.appLabelTwo = appLabelTwo;
    }
}
