/*
 * Builds parcelable objects from a Parcel, with the reader chosen by the kind fixed when the
 * creator is made. Most kinds read a length-bounded record. A header gives the end position, then
 * a loop reads one tagged field at a time into a local by its id and passes unmatched ids to
 * skipField. The end is checked before the locals go to a constructor. Kinds 7 to 10, 25, 26 and
 * the default branch instead read values in a fixed order with plain Parcel calls, or hand the
 * parcel to a constructor. newArray maps the same kinds to array types.
 */
package app.parcelable;

// Library-only parts of app.parcelable.TypedParcelCreator, cut from src/main/java/app/parcelable/TypedParcelCreator.java:
// the creators of gms/ads/auth/material/versionedparcelable parcelables (kinds 0-14, 25-28 and the
// default MaterialDatePicker reader). The app's records keep kinds 15-24.

import app.state.ArrayModeState;
import app.state.DecoderException;
import app.state.ModeState;
import app.label.LabeledCount;
import app.schedule.PeriodScheduler;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.versionedparcelable.ParcelImpl;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.material.datepicker.b_2;
import com.google.android.material.datepicker.d_2;
import com.google.android.material.datepicker.o_2;
import app.result.ResultHolder;

import app.binder.FlaggedBinder;
import app.binder.DualBinder;
import app.config.ConfigOptions;
import app.text.StringTriple;
import app.holder.IntegerHolder;
import app.request.ClientRequest;
import app.credential.CredentialInfo;
import app.api.ApiRequest;
import app.item.ItemRef;
import app.parcel.ParcelReader;
import java.util.ArrayList;

/**
 * One instance serves one type, and its kind routes both createFromParcel and newArray; for
 * example, an instance built with 12 reads and allocates AdOverlayInfoParcel objects.
 */
public final class TypedParcelCreator implements Parcelable.Creator {
	/**
	 * Set once in the constructor and never changed, so every call on one instance takes the same
	 * branch.
	 */
	private final int kind;

	public TypedParcelCreator(final int kind) {
		this.kind = kind;
	}

	/**
	 * Reads one object from the parcel's current position. For tagged kinds the loop stops once
	 * dataPosition reaches the end offset from readHeader, and that offset is then given to
	 * checkEnd.
	 */
	public Object createFromParcel(final Parcel parcel) {
		switch (kind) {
			case 0: {
				// The result is used as the absolute parcel position where this record stops, and
				// the loop below reads fields until dataPosition reaches it.
				final int end = ParcelReader.readHeader(parcel);
				// Locals start at defaults, so a field absent from the parcel yields 0, false or
				// null in the built object.
				int first = 0;
				int second = 0;
				Intent intent = null;
				while (parcel.dataPosition() < end) {
					final int header = parcel.readInt();
					// The char cast keeps only the low 16 bits of the header as the field id; for
					// example, a header of 0x00080003 selects case 3. The full header is still
					// passed to each ParcelReader call.
					switch ((char) header) {
						case 1:
							first = ParcelReader.readInt(parcel, header);
							break;
						case 2:
							second = ParcelReader.readInt(parcel, header);
							break;
						case 3:
							intent = (Intent) ParcelReader.readParcelable(parcel, header, Intent.CREATOR);
							break;
						default:
							// Ids with no case go to skipField, so the loop keeps going past them
							// instead of ending the read.
							ParcelReader.skipField(parcel, header);
					}
				}
				// Runs once the loop has left, with the same end offset, before any object is
				// built.
				ParcelReader.checkEnd(parcel, end);
				return new ChannelCatalog(first, second, intent);
			}
			case 1: {
				final int end = ParcelReader.readHeader(parcel);
				ArrayList list = null;
				String name = null;
				while (parcel.dataPosition() < end) {
					final int header = parcel.readInt();
					switch ((char) header) {
						case 1:
							list = ParcelReader.readList(parcel, header);
							break;
						case 2:
							name = ParcelReader.readString(parcel, header);
							break;
						default:
							ParcelReader.skipField(parcel, header);
					}
				}
				ParcelReader.checkEnd(parcel, end);
				// The constructor takes the name first even though it is field 2, so argument
				// order does not follow field ids here.
				return new NamedList(name, list);
			}
			case 2: {
				final int end = ParcelReader.readHeader(parcel);
				ApiRequest request = null;
				ResultHolder result = null;
				int code = 0;
				while (parcel.dataPosition() < end) {
					final int header = parcel.readInt();
					switch ((char) header) {
						case 1:
							code = ParcelReader.readInt(parcel, header);
							break;
						case 2:
							request = (ApiRequest) ParcelReader.readParcelable(parcel, header, ApiRequest.CREATOR);
							break;
						case 3:
							result = (ResultHolder) ParcelReader.readParcelable(parcel, header, ResultHolder.CREATOR);
							break;
						default:
							ParcelReader.skipField(parcel, header);
					}
				}
				ParcelReader.checkEnd(parcel, end);
				// The int from field 1 goes first, ahead of the two nested parcelables from fields
				// 2 and 3.
				return new SyncWorker(code, request, result);
			}
			case 3: {
				final int end = ParcelReader.readHeader(parcel);
				IBinder binder = null;
				boolean flag = false;
				while (parcel.dataPosition() < end) {
					final int header = parcel.readInt();
					switch ((char) header) {
						case 1:
							// Flags are read through readBoolean with the header, unlike the
							// fixed-order kinds further down, which test a raw int.
							flag = ParcelReader.readBoolean(parcel, header);
							break;
						case 2:
							binder = ParcelReader.readBinder(parcel, header);
							break;
						default:
							ParcelReader.skipField(parcel, header);
					}
				}
				ParcelReader.checkEnd(parcel, end);
				return new FlaggedBinder(flag, binder);
			}
			case 4: {
				final int end = ParcelReader.readHeader(parcel);
				IBinder binder = null;
				IBinder secondBinder = null;
				boolean flag = false;
				while (parcel.dataPosition() < end) {
					final int header = parcel.readInt();
					switch ((char) header) {
						case 1:
							flag = ParcelReader.readBoolean(parcel, header);
							break;
						case 2:
							binder = ParcelReader.readBinder(parcel, header);
							break;
						case 3:
							secondBinder = ParcelReader.readBinder(parcel, header);
							break;
						default:
							ParcelReader.skipField(parcel, header);
					}
				}
				ParcelReader.checkEnd(parcel, end);
				return new DualBinder(flag, binder, secondBinder);
			}
			case 5: {
				final int end = ParcelReader.readHeader(parcel);
				float floatValue = 0.0F;
				String text = null;
				int intValue = 0;
				boolean firstFlag = false;
				boolean secondFlag = false;
				boolean thirdFlag = false;
				boolean fourthFlag = false;
				boolean fifthFlag = false;
				boolean sixthFlag = false;
				while (parcel.dataPosition() < end) {
					final int header = parcel.readInt();
					// Ids start at 2 in this record, so a field 1, if present, goes to skipField.
					switch ((char) header) {
						case 2:
							firstFlag = ParcelReader.readBoolean(parcel, header);
							break;
						case 3:
							secondFlag = ParcelReader.readBoolean(parcel, header);
							break;
						case 4:
							text = ParcelReader.readString(parcel, header);
							break;
						case 5:
							thirdFlag = ParcelReader.readBoolean(parcel, header);
							break;
						case 6:
							// This field alone is read with a raw Parcel call, so checkSize is
							// first given 4, the byte size of a float.
							ParcelReader.checkSize(parcel, header, 4);
							floatValue = parcel.readFloat();
							break;
						case 7:
							intValue = ParcelReader.readInt(parcel, header);
							break;
						case 8:
							fourthFlag = ParcelReader.readBoolean(parcel, header);
							break;
						case 9:
							fifthFlag = ParcelReader.readBoolean(parcel, header);
							break;
						case 10:
							sixthFlag = ParcelReader.readBoolean(parcel, header);
							break;
						default:
							ParcelReader.skipField(parcel, header);
					}
				}
				ParcelReader.checkEnd(parcel, end);
				// Arguments are passed in field-id order, 2 through 10.
				return new ConfigOptions(firstFlag, secondFlag, text, thirdFlag, floatValue, intValue, fourthFlag, fifthFlag, sixthFlag);
			}
			case 6: {
				final int end = ParcelReader.readHeader(parcel);
				String first = null;
				String second = null;
				String third = null;
				while (parcel.dataPosition() < end) {
					final int header = parcel.readInt();
					switch ((char) header) {
						case 1:
							first = ParcelReader.readString(parcel, header);
							break;
						case 2:
							second = ParcelReader.readString(parcel, header);
							break;
						case 3:
							third = ParcelReader.readString(parcel, header);
							break;
						default:
							ParcelReader.skipField(parcel, header);
					}
				}
				ParcelReader.checkEnd(parcel, end);
				return new StringTriple(first, second, third);
			}
			case 7: {
				// The holder's constructor gets the parcel before value is read, so its reads come
				// first in the stream. readValue returns a typed value, which may be null if a
				// null was written.
				final IntegerHolder holder = new IntegerHolder(parcel);
				holder.value = (Integer) parcel.readValue(IntegerHolder.class.getClassLoader());
				return holder;
			}
			case 8: {
				final ModeState state = new ModeState();
				state.position = parcel.readInt();
				state.offset = parcel.readInt();
				// Only an int of exactly 1 gives true; any other value, such as 2 or -1, gives
				// false.
				state.flag = parcel.readInt() == 1;
				return state;
			}
			case 9: {
				final ArrayModeState state = new ArrayModeState();
				state.position = parcel.readInt();
				state.offset = parcel.readInt();
				state.flag = parcel.readInt() == 1;
				// A count of 0 or less leaves values unassigned and reads nothing more for it.
				// Parcel.readIntArray reads a stored length of its own and throws if it differs
				// from the array size, so count must be followed by an array of that same length.
				final int count = parcel.readInt();
				if (count > 0) {
					state.values = new int[count];
					parcel.readIntArray(state.values);
				}
				return state;
			}
			case 10: {
				final DecoderException state = new DecoderException();
				state.position = parcel.readInt();
				state.offset = parcel.readInt();
				// valueCount and extraCount are kept on the object as read, even when zero or
				// negative, while the matching arrays are created only for positive counts.
				state.valueCount = parcel.readInt();
				if (state.valueCount > 0) {
					state.values = new int[state.valueCount];
					parcel.readIntArray(state.values);
				}
				state.extraCount = parcel.readInt();
				if (state.extraCount > 0) {
					state.extraValues = new int[state.extraCount];
					parcel.readIntArray(state.extraValues);
				}
				// The three flags come after both arrays in the stream.
				state.firstFlag = parcel.readInt() == 1;
				state.secondFlag = parcel.readInt() == 1;
				state.thirdFlag = parcel.readInt() == 1;
				// The ArrayModeState class loader is passed so the list elements can be rebuilt;
				// readArrayList returns null when a null list was written.
				state.states = parcel.readArrayList(ArrayModeState.class.getClassLoader());
				return state;
			}
			case 11: {
				final int end = ParcelReader.readHeader(parcel);
				IBinder binder = null;
				Intent intent = null;
				boolean flag = false;
				String firstText = null;
				String secondText = null;
				String thirdText = null;
				String fourthText = null;
				String fifthText = null;
				String sixthText = null;
				String seventhText = null;
				while (parcel.dataPosition() < end) {
					final int header = parcel.readInt();
					// Ids 2 to 8 are strings in order, and the intent, binder and flag follow at 9
					// to 11.
					switch ((char) header) {
						case 2:
							firstText = ParcelReader.readString(parcel, header);
							break;
						case 3:
							secondText = ParcelReader.readString(parcel, header);
							break;
						case 4:
							thirdText = ParcelReader.readString(parcel, header);
							break;
						case 5:
							fourthText = ParcelReader.readString(parcel, header);
							break;
						case 6:
							fifthText = ParcelReader.readString(parcel, header);
							break;
						case 7:
							sixthText = ParcelReader.readString(parcel, header);
							break;
						case 8:
							seventhText = ParcelReader.readString(parcel, header);
							break;
						case 9:
							intent = (Intent) ParcelReader.readParcelable(parcel, header, Intent.CREATOR);
							break;
						case 10:
							binder = ParcelReader.readBinder(parcel, header);
							break;
						case 11:
							flag = ParcelReader.readBoolean(parcel, header);
							break;
						default:
							ParcelReader.skipField(parcel, header);
					}
				}
				ParcelReader.checkEnd(parcel, end);
				return new ClientRequest(firstText, secondText, thirdText, fourthText, fifthText, sixthText, seventhText, intent, binder, flag);
			}
			case 12: {
				final int end = ParcelReader.readHeader(parcel);
				int firstInt = 0;
				int secondInt = 0;
				ClientRequest request = null;
				IBinder firstBinder = null;
				IBinder secondBinder = null;
				IBinder thirdBinder = null;
				IBinder fourthBinder = null;
				String firstText = null;
				String secondText = null;
				IBinder fifthBinder = null;
				String thirdText = null;
				boolean firstFlag = false;
				CredentialInfo credential = null;
				String fourthText = null;
				ConfigOptions config = null;
				IBinder sixthBinder = null;
				String fifthText = null;
				String sixthText = null;
				String seventhText = null;
				IBinder seventhBinder = null;
				IBinder eighthBinder = null;
				IBinder ninthBinder = null;
				boolean secondFlag = false;
				long time = 0L;
				while (parcel.dataPosition() < end) {
					final int header = parcel.readInt();
					// Ids 15 and 20 to 23 have no case here, so they go to skipField with any
					// other unknown id.
					switch ((char) header) {
						case 2:
							request = (ClientRequest) ParcelReader.readParcelable(parcel, header, ClientRequest.CREATOR);
							break;
						case 3:
							firstBinder = ParcelReader.readBinder(parcel, header);
							break;
						case 4:
							secondBinder = ParcelReader.readBinder(parcel, header);
							break;
						case 5:
							thirdBinder = ParcelReader.readBinder(parcel, header);
							break;
						case 6:
							fourthBinder = ParcelReader.readBinder(parcel, header);
							break;
						case 7:
							firstText = ParcelReader.readString(parcel, header);
							break;
						case 8:
							firstFlag = ParcelReader.readBoolean(parcel, header);
							break;
						case 9:
							secondText = ParcelReader.readString(parcel, header);
							break;
						case 10:
							fifthBinder = ParcelReader.readBinder(parcel, header);
							break;
						case 11:
							firstInt = ParcelReader.readInt(parcel, header);
							break;
						case 12:
							secondInt = ParcelReader.readInt(parcel, header);
							break;
						case 13:
							thirdText = ParcelReader.readString(parcel, header);
							break;
						case 14:
							// Nested records are read through their own CREATOR fields; these are
							// the same types that kinds 14 and 5 build.
							credential = (CredentialInfo) ParcelReader.readParcelable(parcel, header, CredentialInfo.CREATOR);
							break;
						case 16:
							fourthText = ParcelReader.readString(parcel, header);
							break;
						case 17:
							config = (ConfigOptions) ParcelReader.readParcelable(parcel, header, ConfigOptions.CREATOR);
							break;
						case 18:
							sixthBinder = ParcelReader.readBinder(parcel, header);
							break;
						case 19:
							fifthText = ParcelReader.readString(parcel, header);
							break;
						case 24:
							sixthText = ParcelReader.readString(parcel, header);
							break;
						case 25:
							seventhText = ParcelReader.readString(parcel, header);
							break;
						case 26:
							seventhBinder = ParcelReader.readBinder(parcel, header);
							break;
						case 27:
							eighthBinder = ParcelReader.readBinder(parcel, header);
							break;
						case 28:
							ninthBinder = ParcelReader.readBinder(parcel, header);
							break;
						case 29:
							secondFlag = ParcelReader.readBoolean(parcel, header);
							break;
						case 30:
							time = ParcelReader.readLong(parcel, header);
							break;
						default:
							ParcelReader.skipField(parcel, header);
					}
				}
				ParcelReader.checkEnd(parcel, end);
				// Arguments are passed in ascending field id from 2 to 30, with the ids that have
				// no case left out.
				return new AdOverlayInfoParcel(request, firstBinder, secondBinder, thirdBinder, fourthBinder, firstText, firstFlag, secondText, fifthBinder, firstInt, secondInt, thirdText, credential, fourthText, config, sixthBinder, fifthText, sixthText, seventhText, seventhBinder, eighthBinder, ninthBinder, secondFlag, time);
			}
			case 13: {
				final int end = ParcelReader.readHeader(parcel);
				int count = 0;
				String label = null;
				while (parcel.dataPosition() < end) {
					final int header = parcel.readInt();
					switch ((char) header) {
						case 1:
							label = ParcelReader.readString(parcel, header);
							break;
						case 2:
							count = ParcelReader.readInt(parcel, header);
							break;
						default:
							ParcelReader.skipField(parcel, header);
					}
				}
				ParcelReader.checkEnd(parcel, end);
				// The string at id 1 and the int at id 2 are passed in that order.
				return new LabeledCount(label, count);
			}
			case 14: {
				final int end = ParcelReader.readHeader(parcel);
				int firstNumber = 0;
				int secondNumber = 0;
				String name = null;
				boolean firstFlag = false;
				boolean secondFlag = false;
				while (parcel.dataPosition() < end) {
					final int header = parcel.readInt();
					switch ((char) header) {
						case 2:
							name = ParcelReader.readString(parcel, header);
							break;
						case 3:
							firstNumber = ParcelReader.readInt(parcel, header);
							break;
						case 4:
							secondNumber = ParcelReader.readInt(parcel, header);
							break;
						case 5:
							firstFlag = ParcelReader.readBoolean(parcel, header);
							break;
						case 6:
							secondFlag = ParcelReader.readBoolean(parcel, header);
							break;
						default:
							ParcelReader.skipField(parcel, header);
					}
				}
				ParcelReader.checkEnd(parcel, end);
				// Arguments follow ids 2 to 6 in order.
				return new CredentialInfo(name, firstNumber, secondNumber, firstFlag, secondFlag);
			}
			case 25: {
				// As with kind 7, the constructor gets the parcel first, and the int for value is
				// read afterwards.
				final PeriodScheduler scheduler = new PeriodScheduler(parcel);
				scheduler.value = parcel.readInt();
				return scheduler;
			}
			case 26:
				// The whole parcel is handed to the ParcelImpl constructor, which does all the
				// reading for this kind.
				return new ParcelImpl(parcel);
			case 27: {
				final int end = ParcelReader.readHeader(parcel);
				String name = null;
				int count = 0;
				while (parcel.dataPosition() < end) {
					final int header = parcel.readInt();
					switch ((char) header) {
						case 1:
							name = ParcelReader.readString(parcel, header);
							break;
						case 2:
							count = ParcelReader.readInt(parcel, header);
							break;
						default:
							ParcelReader.skipField(parcel, header);
					}
				}
				ParcelReader.checkEnd(parcel, end);
				// Same two-field layout as kind 13, a string at id 1 and an int at id 2, but built
				// into an ItemRef.
				return new ItemRef(name, count);
			}
			case 28: {
				final int end = ParcelReader.readHeader(parcel);
				String firstText = null;
				String secondText = null;
				String thirdText = null;
				String fourthText = null;
				Uri uri = null;
				String fifthText = null;
				String sixthText = null;
				String seventhText = null;
				String eighthText = null;
				ArrayList scopes = null;
				long time = 0L;
				int version = 0;
				while (parcel.dataPosition() < end) {
					final int header = parcel.readInt();
					switch ((char) header) {
						case 1:
							// Version is field 1 and is passed first. The Uri, the time and the
							// scope list sit between the strings at ids 6, 8 and 10.
							version = ParcelReader.readInt(parcel, header);
							break;
						case 2:
							firstText = ParcelReader.readString(parcel, header);
							break;
						case 3:
							secondText = ParcelReader.readString(parcel, header);
							break;
						case 4:
							thirdText = ParcelReader.readString(parcel, header);
							break;
						case 5:
							fourthText = ParcelReader.readString(parcel, header);
							break;
						case 6:
							uri = (Uri) ParcelReader.readParcelable(parcel, header, Uri.CREATOR);
							break;
						case 7:
							fifthText = ParcelReader.readString(parcel, header);
							break;
						case 8:
							time = ParcelReader.readLong(parcel, header);
							break;
						case 9:
							sixthText = ParcelReader.readString(parcel, header);
							break;
						case 10:
							// Scope.CREATOR builds each element of the list.
							scopes = ParcelReader.readTypedList(parcel, header, Scope.CREATOR);
							break;
						case 11:
							seventhText = ParcelReader.readString(parcel, header);
							break;
						case 12:
							eighthText = ParcelReader.readString(parcel, header);
							break;
						default:
							ParcelReader.skipField(parcel, header);
					}
				}
				ParcelReader.checkEnd(parcel, end);
				// Arguments run in field-id order, 1 through 12.
				return new GoogleSignInAccount(version, firstText, secondText, thirdText, fourthText, uri, fifthText, time, sixthText, scopes, seventhText, eighthText);
			}
			// Reached by any kind without a case above, including 15 to 24 and negative values. It
			// reads three o_2 values, then a d_2, each with its class's loader, and finally an
			// int. The d_2 is passed third, ahead of the third o_2.
			default: {
				final o_2 first = (o_2)parcel.readParcelable(o_2.class.getClassLoader());
				final o_2 second = (o_2)parcel.readParcelable(o_2.class.getClassLoader());
				final o_2 third = (o_2)parcel.readParcelable(o_2.class.getClassLoader());
				final d_2 extra = (d_2)parcel.readParcelable(d_2.class.getClassLoader());
				return new b_2(first, second, extra, third, parcel.readInt());
			}
		}
	}

	/**
	 * size goes straight to array creation, so a negative size throws NegativeArraySizeException.
	 */
	public Object[] newArray(final int size) {
		// new kind needs a case in both switches. A kind outside 0 to 28 gives b_2 here and also
		// falls to the default reader.
		switch (kind) {
			case 0:  return new ChannelCatalog[size];
			case 1:  return new NamedList[size];
			case 2:  return new SyncWorker[size];
			case 3:  return new FlaggedBinder[size];
			case 4:  return new DualBinder[size];
			case 5:  return new ConfigOptions[size];
			case 6:  return new StringTriple[size];
			case 7:  return new IntegerHolder[size];
			case 8:  return new ModeState[size];
			case 9:  return new ArrayModeState[size];
			case 10: return new DecoderException[size];
			case 11: return new ClientRequest[size];
			case 12: return new AdOverlayInfoParcel[size];
			case 13: return new LabeledCount[size];
			case 14: return new CredentialInfo[size];
			case 25: return new PeriodScheduler[size];
			case 26: return new ParcelImpl[size];
			case 27: return new ItemRef[size];
			case 28: return new GoogleSignInAccount[size];
			// Kinds 15 to 24 also reach this line, matching the default reader above.
			default: return new b_2[size];
		}
	}
}
