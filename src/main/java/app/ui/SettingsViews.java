/*
 * Holds fifty-four views of one screen as public final fields, each copied once from the
 * constructor argument of the same name. There is no logic: nothing is looked up, validated or
 * linked, so behavior such as which check boxes or radio buttons belong together comes from the
 * layout and the calling code. The fields include four named buttons, five option buttons,
 * thirteen action buttons, ten check boxes, four radio buttons, nine panels and a few single
 * views.
 */
package app.ui;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.pelderex.vespasnoop.widgets.MyMaterialButton;
import com.pelderex.vespasnoop.widgets.MyTextView;

public final class SettingsViews {
    /**
     * inputField and searchField are the two EditText fields, assigned first and last.
     */
    public final EditText inputField;
    public final MyMaterialButton saveButton;
    /**
     * titleLabel, subtitleLabel and statusLabel are MyTextView, while infoText further down is a
     * plain TextView, so code written for MyTextView cannot take infoText directly.
     */
    public final MyTextView titleLabel;
    public final MyMaterialButton cancelButton;
    /**
     * firstPanel through ninthPanel are the nine LinearLayout fields, and innerLayout is the only
     * ConstraintLayout field.
     */
    public final LinearLayout firstPanel;
    public final MyMaterialButton applyButton;
    public final MyMaterialButton resetButton;
    public final LinearLayout secondPanel;
    /**
     * optionButtonA to optionButtonE are five MyMaterialButton fields, alongside saveButton,
     * cancelButton, applyButton and resetButton.
     */
    public final MyMaterialButton optionButtonA;
    public final MyMaterialButton optionButtonB;
    public final MyMaterialButton optionButtonC;
    public final MyMaterialButton optionButtonD;
    public final MyMaterialButton optionButtonE;
    public final MyTextView subtitleLabel;
    public final LinearLayout thirdPanel;
    /**
     * checkOne to checkTen are the ten MaterialCheckBox fields, spread across the list instead of
     * kept together.
     */
    public final MaterialCheckBox checkOne;
    public final MaterialCheckBox checkTwo;
    public final MaterialCheckBox checkThree;
    /**
     * actionButtonA to actionButtonM are thirteen MyMaterialButton fields, lettered A through M
     * without a gap.
     */
    public final MyMaterialButton actionButtonA;
    public final MyMaterialButton actionButtonB;
    public final MaterialCheckBox checkFour;
    public final ConstraintLayout innerLayout;
    public final MaterialCheckBox checkFive;
    public final MyMaterialButton actionButtonC;
    public final LinearLayout fourthPanel;
    public final MyMaterialButton actionButtonD;
    public final MaterialCheckBox checkSix;
    public final MyMaterialButton actionButtonE;
    public final MaterialCheckBox checkSeven;
    /**
     * radioOne to radioFour are MaterialRadioButton fields, with statusLabel and checkEight
     * declared between them.
     */
    public final MaterialRadioButton radioOne;
    public final MaterialRadioButton radioTwo;
    public final MyTextView statusLabel;
    public final MaterialRadioButton radioThree;
    public final MaterialCheckBox checkEight;
    public final MaterialRadioButton radioFour;
    public final LinearLayout fifthPanel;
    public final MyMaterialButton actionButtonF;
    public final LinearLayout sixthPanel;
    public final MyMaterialButton actionButtonG;
    public final LinearLayout seventhPanel;
    /**
     * radioGroup is held apart from the four radio buttons; this class does not add them to it or
     * read its checked id.
     */
    public final RadioGroup radioGroup;
    public final MyMaterialButton actionButtonH;
    public final MyMaterialButton actionButtonI;
    public final MyMaterialButton actionButtonJ;
    public final MyMaterialButton actionButtonK;
    public final MyMaterialButton actionButtonL;
    public final LinearLayout eighthPanel;
    public final MyMaterialButton actionButtonM;
    public final LinearLayout ninthPanel;
    public final MaterialCheckBox checkNine;
    public final TextView infoText;
    public final MaterialCheckBox checkTen;
    public final MaterialToolbar toolbar;
    public final EditText searchField;

    /**
     * Arguments are matched by position only. Twenty-two are MyMaterialButton and ten are
     * MaterialCheckBox, so swapping, for example, checkOne and checkTwo compiles and binds each
     * field to the other box. The compiler catches a swap only between arguments of different
     * types, such as a RadioGroup passed where a LinearLayout is expected.
     */
    public SettingsViews(ConstraintLayout rootLayout, EditText inputField, MyMaterialButton saveButton, MyTextView titleLabel, MyMaterialButton cancelButton, LinearLayout firstPanel, MyMaterialButton applyButton, MyMaterialButton resetButton, LinearLayout secondPanel, MyMaterialButton optionButtonA, MyMaterialButton optionButtonB, MyMaterialButton optionButtonC, MyMaterialButton optionButtonD, MyMaterialButton optionButtonE, MyTextView subtitleLabel, LinearLayout thirdPanel, MaterialCheckBox checkOne, MaterialCheckBox checkTwo, MaterialCheckBox checkThree, MyMaterialButton actionButtonA, MyMaterialButton actionButtonB, MaterialCheckBox checkFour, ConstraintLayout innerLayout, MaterialCheckBox checkFive, MyMaterialButton actionButtonC, LinearLayout fourthPanel, MyMaterialButton actionButtonD, MaterialCheckBox checkSix, MyMaterialButton actionButtonE, MaterialCheckBox checkSeven, MaterialRadioButton radioOne, MaterialRadioButton radioTwo, MyTextView statusLabel, MaterialRadioButton radioThree, MaterialCheckBox checkEight, MaterialRadioButton radioFour, LinearLayout fifthPanel, MyMaterialButton actionButtonF, LinearLayout sixthPanel, MyMaterialButton actionButtonG, LinearLayout seventhPanel, RadioGroup radioGroup, MyMaterialButton actionButtonH, MyMaterialButton actionButtonI, MyMaterialButton actionButtonJ, MyMaterialButton actionButtonK, MyMaterialButton actionButtonL, LinearLayout eighthPanel, MyMaterialButton actionButtonM, LinearLayout ninthPanel, MaterialCheckBox checkNine, TextView infoText, MaterialCheckBox checkTen, MaterialToolbar toolbar, EditText searchField) {
        // Assignments copy references in declaration order, so each field and the layout share one
        // view object.
        this.inputField = inputField;
        this.saveButton = saveButton;
        this.titleLabel = titleLabel;
        this.cancelButton = cancelButton;
        this.firstPanel = firstPanel;
        this.applyButton = applyButton;
        this.resetButton = resetButton;
        this.secondPanel = secondPanel;
        this.optionButtonA = optionButtonA;
        this.optionButtonB = optionButtonB;
        this.optionButtonC = optionButtonC;
        this.optionButtonD = optionButtonD;
        this.optionButtonE = optionButtonE;
        this.subtitleLabel = subtitleLabel;
        this.thirdPanel = thirdPanel;
        this.checkOne = checkOne;
        this.checkTwo = checkTwo;
        this.checkThree = checkThree;
        this.actionButtonA = actionButtonA;
        this.actionButtonB = actionButtonB;
        this.checkFour = checkFour;
        this.innerLayout = innerLayout;
        this.checkFive = checkFive;
        this.actionButtonC = actionButtonC;
        this.fourthPanel = fourthPanel;
        this.actionButtonD = actionButtonD;
        this.checkSix = checkSix;
        this.actionButtonE = actionButtonE;
        this.checkSeven = checkSeven;
        this.radioOne = radioOne;
        this.radioTwo = radioTwo;
        this.statusLabel = statusLabel;
        this.radioThree = radioThree;
        this.checkEight = checkEight;
        this.radioFour = radioFour;
        this.fifthPanel = fifthPanel;
        this.actionButtonF = actionButtonF;
        this.sixthPanel = sixthPanel;
        this.actionButtonG = actionButtonG;
        this.seventhPanel = seventhPanel;
        // radioGroup is assigned between seventhPanel and actionButtonH, matching its place in
        // both the field list and the parameter list.
        this.radioGroup = radioGroup;
        this.actionButtonH = actionButtonH;
        this.actionButtonI = actionButtonI;
        this.actionButtonJ = actionButtonJ;
        this.actionButtonK = actionButtonK;
        this.actionButtonL = actionButtonL;
        this.eighthPanel = eighthPanel;
        this.actionButtonM = actionButtonM;
        this.ninthPanel = ninthPanel;
        this.checkNine = checkNine;
        this.infoText = infoText;
        this.checkTen = checkTen;
        this.toolbar = toolbar;
        // searchField is the last assignment. A new view needs a field, a parameter and a line
        // here, because a blank final field left unassigned does not compile.
        this.searchField = searchField;
    }
}
