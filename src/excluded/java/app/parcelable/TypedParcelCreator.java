package app.parcelable;

import app.state.ArrayModeState;
import app.state.DecoderException;
import app.state.ModeState;

import app.label.LabeledCount;

import app.util.IntIntMap;

import app.schedule.PeriodScheduler;

import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import app.reminder.ServiceLogEntry;
import app.reminder.ServiceReminder;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.material.datepicker.b_2;
import com.google.android.material.datepicker.d_2;
import com.google.android.material.datepicker.o_2;
import com.pelderex.vespasnoop.repos.entities.GeoPoint;
import com.pelderex.vespasnoop.repos.entities.RecBikeFull;
import com.pelderex.vespasnoop.repos.entities.RecBikeLite;
import com.pelderex.vespasnoop.repos.entities.RecGpsFull;
import com.pelderex.vespasnoop.repos.entities.RecTpms;
import com.pelderex.vespasnoop.repos.entities.RecTrip;
import com.pelderex.vespasnoop.repos.entities.RecTripCache;
import com.pelderex.vespasnoop.repos.entities.RecTripExtras;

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
 * Parcelable.Creator shared by several parcelable types; {@link #kind} selects the type that is created.
 */
public final class TypedParcelCreator implements Parcelable.Creator {

	/**
	 * This value is set once at construction and picks both the reader in createFromParcel and the
	 * array type in newArray. Values 0 to 28 each have their own branch, and any other value uses
	 * the default branch in both methods.
	 */
	public final int kind;

	public TypedParcelCreator(final int kind) {this.kind = kind;}

	/**
	 * Each branch must read exactly what the matching writer wrote. Branches starting with
	 * readHeader read tagged fields and skip unknown ones. The other branches depend on the exact
	 * order and count of their reads.
	 */
	@Override
	public Object createFromParcel(final Parcel parcel) {
		switch (kind) {
			case 0: {
				// readHeader returns the parcel position where this object's data ends. The loop
				// stops there, and checkEnd then checks the final position against it, so a read
				// that ran past the object's data is noticed before the next object is read.
				final int end = ParcelReader.readHeader(parcel);
				int first = 0;
				int second = 0;
				Intent intent = null;
				while (parcel.dataPosition() < end) {
					final int header = parcel.readInt();
					// The cast to char keeps only the low 16 bits of the header as the field id,
					// so the cases compare against 1, 2, 3 whatever the upper bits hold. Fields
					// may arrive in any order. An id with no case goes to skipField, so data
					// written with extra fields still reads. A field that never arrives keeps its
					// default of 0, false or null.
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
							ParcelReader.skipField(parcel, header);
					}
				}
				ParcelReader.checkEnd(parcel, end);
				// The constructor takes the two ints and then the intent, in id order. Any of them
				// that is absent keeps its default.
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
				// The name is passed before the list even though it has the higher id, and either
				// may be null.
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
				// The code is id 1 and goes first. The request and the result are read with their
				// own creators and stay null when absent.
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
					switch ((char) header) {
						// Ids start at 2 here; an id of 1 has no case and is skipped like any
						// unknown id.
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
							// A float field is read inline. checkSize first checks that the field
							// holds 4 bytes, the size of a float, and then readFloat consumes
							// them.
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
				final IntegerHolder holder = new IntegerHolder(parcel);
				// The constructor reads from the parcel first, so this readValue must stay after
				// it; read earlier, it would take the value from the wrong position.
				holder.value = (Integer) parcel.readValue(IntegerHolder.class.getClassLoader());
				return holder;
			}
			case 8: {
				final ModeState state = new ModeState();
				state.position = parcel.readInt();
				state.offset = parcel.readInt();
				// Only an exact 1 counts as true in these states, while the trip records below
				// treat any nonzero int as true. A flag written as 2 would read back false here.
				state.flag = parcel.readInt() == 1;
				return state;
			}
			case 9: {
				final ArrayModeState state = new ArrayModeState();
				state.position = parcel.readInt();
				state.offset = parcel.readInt();
				state.flag = parcel.readInt() == 1;
				// A count of zero or less reads no array data and leaves values as the new state
				// holds it, so the writer must write no array in that case. For a positive count,
				// readIntArray reads its own length prefix and fails when it differs from count.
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
				state.valueCount = parcel.readInt();
				// The layout is fixed: position, offset, value count and values, extra count and
				// extras, three flags, then the list. Each count that is zero or less is followed
				// by no array data.
				if (state.valueCount > 0) {
					state.values = new int[state.valueCount];
					parcel.readIntArray(state.values);
				}
				state.extraCount = parcel.readInt();
				if (state.extraCount > 0) {
					state.extraValues = new int[state.extraCount];
					parcel.readIntArray(state.extraValues);
				}
				state.firstFlag = parcel.readInt() == 1;
				state.secondFlag = parcel.readInt() == 1;
				state.thirdFlag = parcel.readInt() == 1;
				// The list is read with the class loader of ArrayModeState, matching the element
				// type it holds.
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
							credential = (CredentialInfo) ParcelReader.readParcelable(parcel, header, CredentialInfo.CREATOR);
							break;
						// Ids 1, 15 and 20 to 23 have no case and are skipped. The constructor
						// argument order differs from the id order, for example ids 11 and 12 feed
						// the two ints placed after fifthBinder.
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
				// This has the same layout as kind 27, a string at id 1 and an int at id 2, but
				// builds a different type.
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
				return new CredentialInfo(name, firstNumber, secondNumber, firstFlag, secondFlag);
			}
			case 15: {
				// a size of -1 marks a missing map
				final int size = parcel.readInt();
				final IntIntMap map = size == -1 ? null : new IntIntMap(size);
				int remaining = size;
				// With a size of 2 the loop reads four ints as key, value, key, value, and then
				// the long and the int for the record follow. A size of 0 reads no pairs.
				while (remaining-- > 0) {
					map.put(parcel.readInt(), parcel.readInt());
				}
				// A missing map becomes an empty one, so the record never receives a null map.
				final IntIntMap entries = map != null ? map : new IntIntMap(0);
				// The last int is narrowed to short, which keeps its low 16 bits: 70000 becomes
				// 4464 and 40000 becomes -25536.
				return new RecBikeFull(entries,
				                       parcel.readLong(),
				                       parcel.readInt(),
				                       (short)parcel.readInt());
			}
			case 16: {
				// a size of -1 marks a missing map
				final int size = parcel.readInt();
				final IntIntMap map = size == -1 ? null : new IntIntMap(size);
				int remaining = size;
				while (remaining-- > 0) {
					map.put(parcel.readInt(), parcel.readInt());
				}
				final IntIntMap entries = map != null ? map : new IntIntMap(0);
				return new RecBikeLite(entries,
				                       parcel.readLong(),
				                       parcel.readInt());
			}
			case 17:
				// These fields carry no tags and are read in a fixed order, so the writer must use
				// exactly this order: a long, two doubles, two floats, an int, and then an int
				// narrowed to short.
				return new RecGpsFull(parcel.readLong(),
				                      parcel.readDouble(),
				                      parcel.readDouble(),
				                      parcel.readFloat(),
				                      parcel.readFloat(),
				                      parcel.readInt(),
				                      (short)parcel.readInt());
			case 18:
				return new GeoPoint(parcel.readLong(),
				                    parcel.readDouble(),
				                    parcel.readDouble(),
				                    parcel.readFloat(),
				                    parcel.readFloat());
			case 19:
				// The three bytes come last. Any change in the writer's order shifts every value
				// read after it.
				return new RecTpms(parcel.readLong(),
				                   parcel.readFloat(),
				                   parcel.readFloat(),
				                   parcel.readInt(),
				                   (short)parcel.readInt(),
				                   parcel.readByte(),
				                   parcel.readByte(),
				                   parcel.readByte());
			case 20: {
				final short code = (short)parcel.readInt();
				final long time = parcel.readLong();
				String firstText = parcel.readString();
				// Null strings become empty, and a null cache or extras becomes a default
				// instance, so the trip always holds all four. The two bikes, points and tpms
				// records are passed on as read and may be null.
				if (firstText == null) firstText = "";
				String secondText = parcel.readString();
				if (secondText == null) secondText = "";
				RecTripCache cache = (RecTripCache)parcel.readParcelable(RecTripCache.class.getClassLoader());
				if (cache == null) cache = new RecTripCache();
				RecTripExtras extras = (RecTripExtras)parcel.readParcelable(RecTripExtras.class.getClassLoader());
				if (extras == null) extras = new RecTripExtras();
				// Any nonzero int counts as true here and in the records below.
				final boolean flag = parcel.readInt() != 0;
				final RecBikeFull firstBike = (RecBikeFull)parcel.readParcelable(RecBikeLite.class.getClassLoader());
				final RecBikeFull secondBike = (RecBikeFull)parcel.readParcelable(RecBikeLite.class.getClassLoader());
				final GeoPoint firstPoint = (GeoPoint)parcel.readParcelable(GeoPoint.class.getClassLoader());
				final GeoPoint secondPoint = (GeoPoint)parcel.readParcelable(GeoPoint.class.getClassLoader());
				final RecTpms firstTpms = (RecTpms)parcel.readParcelable(RecTpms.class.getClassLoader());
				final RecTpms secondTpms = (RecTpms)parcel.readParcelable(RecTpms.class.getClassLoader());
				return new RecTrip(code,
				                   time,
				                   firstText,
				                   secondText,
				                   cache,
				                   extras,
				                   flag,
				                   firstBike,
				                   secondBike,
				                   firstPoint,
				                   secondPoint,
				                   firstTpms,
				                   secondTpms);
			}
			case 21: {
				final int firstInt = parcel.readInt();
				final boolean firstFlag = parcel.readInt() != 0;
				final long firstLong = parcel.readLong();
				final long secondLong = parcel.readLong();
				final long thirdLong = parcel.readLong();
				final long fourthLong = parcel.readLong();
				final long fifthLong = parcel.readLong();
				final long sixthLong = parcel.readLong();
				final boolean secondFlag = parcel.readInt() != 0;
				final int secondInt = parcel.readInt();
				final int thirdInt = parcel.readInt();
				final int fourthInt = parcel.readInt();
				final long seventhLong = parcel.readLong();
				final boolean thirdFlag = parcel.readInt() != 0;
				final double firstDouble = parcel.readDouble();
				// a zero marker means the list is null, otherwise its size and values follow
				ArrayList<Double> values = null;
				if (parcel.readInt() != 0) {
					final int size = parcel.readInt();
					values = new ArrayList<>(size);
					// With a marker of 1 and a size of 3, three doubles follow the size. With a
					// marker of 0 no size is read and the list stays null, so the next int read is
					// the fourth flag.
					for (int index = 0; index != size; index++) {
						values.add(parcel.readDouble());
					}
				}
				final boolean fourthFlag = parcel.readInt() != 0;
				final double secondDouble = parcel.readDouble();
				final double thirdDouble = parcel.readDouble();
				return new RecTripCache(firstInt,
				                        firstFlag,
				                        firstLong,
				                        secondLong,
				                        thirdLong,
				                        fourthLong,
				                        fifthLong,
				                        sixthLong,
				                        secondFlag,
				                        secondInt,
				                        thirdInt,
				                        fourthInt,
				                        seventhLong,
				                        thirdFlag,
				                        firstDouble,
				                        values,
				                        fourthFlag,
				                        secondDouble,
				                        thirdDouble);
			}
			case 22:
				// The string, the flag written as an int, and the second string are read in
				// constructor order, and either string may be null.
				return new RecTripExtras(parcel.readString(),
				                         parcel.readInt() != 0,
				                         parcel.readString());
			case 23:
				// The order is fixed: an int, a flag written as an int, six longs and two strings,
				// with no tags to allow reordering.
				return new ServiceReminder(parcel.readInt(),
				                           parcel.readInt() != 0,
				                           parcel.readLong(),
				                           parcel.readLong(),
				                           parcel.readLong(),
				                           parcel.readLong(),
				                           parcel.readLong(),
				                           parcel.readLong(),
				                           parcel.readString(),
				                           parcel.readString());
			case 24:
				return new ServiceLogEntry(parcel.readInt(),
				                           parcel.readLong(),
				                           parcel.readLong(),
				                           parcel.readString(),
				                           parcel.readString());
			case 25: {
				// The constructor consumes its part of the parcel first, and the int for value
				// follows it, so the two reads must keep this order.
				final PeriodScheduler scheduler = new PeriodScheduler(parcel);
				scheduler.value = parcel.readInt();
				return scheduler;
			}
			case 26:
				// ParcelImpl reads its own contents from the parcel.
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
				// The version arrives as id 1 and goes first to the constructor. The scopes list
				// is built with the Scope creator and stays null when id 10 is absent.
				return new GoogleSignInAccount(version, firstText, secondText, thirdText, fourthText, uri, fifthText, time, sixthText, scopes, seventhText, eighthText);
			}
			default: {
				// Three o_2 values are read before the d_2 value, but the constructor takes the
				// d_2 value before the third o_2. The reads follow the parcel order and must not
				// be rearranged to match the arguments.
				final o_2 first = (o_2)parcel.readParcelable(o_2.class.getClassLoader());
				final o_2 second = (o_2)parcel.readParcelable(o_2.class.getClassLoader());
				final o_2 third = (o_2)parcel.readParcelable(o_2.class.getClassLoader());
				final d_2 extra = (d_2)parcel.readParcelable(d_2.class.getClassLoader());
				return new b_2(first, second, extra, third, parcel.readInt());
			}
		}
	}

	@Override
	public Object[] newArray(final int size) {
		// Each kind must give an array of the same type that createFromParcel returns for it, so a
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
			case 15: return new RecBikeFull[size];
			case 16: return new RecBikeLite[size];
			case 17: return new RecGpsFull[size];
			case 18: return new GeoPoint[size];
			case 19: return new RecTpms[size];
			case 20: return new RecTrip[size];
			case 21: return new RecTripCache[size];
			case 22: return new RecTripExtras[size];
			case 23: return new ServiceReminder[size];
			case 24: return new ServiceLogEntry[size];
			case 25: return new PeriodScheduler[size];
			case 26: return new ParcelImpl[size];
			case 27: return new ItemRef[size];
			case 28: return new GoogleSignInAccount[size];
			default: return new b_2[size];
		}
	}
}
