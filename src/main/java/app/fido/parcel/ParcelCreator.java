/*
 * Rebuilds FIDO2 request and response value objects from an Android Parcel, with one creator
 * object per target type, chosen by the integer n given at construction. newArray and
 * createFromParcel both switch on n, and each index names the same class in both; any n outside 0
 * to 28 falls to the default branch and yields OptionalFieldsData. Most branches read a framed
 * object: readHeader gives the frame end, a loop reads field headers and dispatches on the field
 * id, unknown ids are skipped, and ensureAtEnd runs before the constructor. Composite branches
 * hand nested fields to other types' CREATOR objects, so one call can decode a whole tree of
 * objects. Indexes 10, 12, 14, 16 and 18 instead read one bare string, convert it with fromString,
 * and report and return null when the value is rejected.
 */
package app.fido.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.google.android.gms.fido.common.Transport;
import com.google.android.gms.fido.fido2.api.common.AttestationConveyancePreference.UnsupportedAttestationConveyancePreferenceException;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialType.UnsupportedPublicKeyCredTypeException;
import com.google.android.gms.fido.fido2.api.common.ResidentKeyRequirement.UnsupportedResidentKeyRequirementException;
import com.google.android.gms.fido.fido2.api.common.TokenBinding.UnsupportedTokenBindingStatusException;
import com.google.android.gms.fido.fido2.api.common.zzbc;
import com.google.android.gms.internal.fido.zzgx;

import java.util.ArrayList;

import reporting.ErrorReporter;
import safeparcel.ParcelReader;

/**
 * One class serves every type listed below; which type an instance allocates and builds is fixed
 * by n for the instance's lifetime, since n is final and is read again on every call.
 */
public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Selector read by both switches: values 0 to 28 pick a specific type, and every other value,
     * negative ones included, reaches the default branch.
     */
    public final int n;

    /**
     * No range check is done, so an out-of-range n is accepted here and later yields
     * OptionalFieldsData objects instead of failing.
     */
    public ParcelCreator(int n) {
        this.n = n;
    }

    @Override
    public final Object[] newArray(int n) {
        switch (this.n) {
            // Placing default first does not change dispatch, because Java tries every case label
            // before falling back to it. This default must stay in step with the default of
            // createFromParcel, which builds the same OptionalFieldsData type.
            default:
                return new OptionalFieldsData[n];
            case 0:
                return new BooleanFlagData[n];
            case 1:
                return new StringValueData[n];
            case 2:
                return new BinaryTripleWithCounter[n];
            case 3:
                return new ByteArrayMatrix[n];
            case 4:
                return new CompositeRequestOptions[n];
            case 5:
                return new ComposedResponseData[n];
            case 6:
                return new TransportListHolder[n];
            case 7:
                return new StringIntegerPair[n];
            case 8:
                return new ExtendedRequestData[n];
            case 9:
                return new TripleStringData[n];
            case 10:
                return new CredentialTypeValue[n];
            case 11:
                return new StringBytesQuad[n];
            case 12:
                return new ResidentKeyValue[n];
            case 13:
                return new SingleStringData[n];
            case 14:
                return new TokenBindingValue[n];
            case 15:
                return new StringPairData[n];
            case 16:
                return new AttestationPreferenceValue[n];
            case 17:
                return new BooleanOptionData[n];
            case 18:
                return new ProtocolValue[n];
            case 19:
                return new ListHolder[n];
            case 20:
                return new ShortPairData[n];
            case 21:
                return new CompositeRecord[n];
            case 22:
                return new LargeRequestData[n];
            case 23:
                return new FlagData[n];
            case 24:
                return new BytePairData[n];
            case 25:
                return new FlaggedBytesData[n];
            case 26:
                return new FiveBytesData[n];
            case 27:
                return new ByteArrayWithNames[n];
            case 28:
                return new IdentifiedData[n];
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Each index here builds the same class that newArray allocates for it, so a new type
        // needs a case added at the same index in both switches.
        switch (this.n) {
            default: {
                // readHeader returns the absolute end position of this object's frame, and the
                // loop below reads fields until dataPosition reaches it.
                int end = ParcelReader.readHeader(parcel);
                String first = null;
                Boolean flag = null;
                String second = null;
                String third = null;
                // A frame with no fields skips the loop entirely, and the object is then built
                // from the defaults set above. These are null for references, false for booleans
                // and 0 for ints.
                while (parcel.dataPosition() < end) {
                    // Each field header is one int. Casting it to char keeps only its low 16 bits,
                    // which serve as the field id, while the full int is handed to the
                    // ParcelReader call that reads the value.
                    int header = parcel.readInt();
                    switch ((char) header) {
                        // Field 1 has no case here, so it is skipped like any unknown id. If an id
                        // appears twice, the later value overwrites the earlier one, which holds
                        // for every branch in this method.
                        case 2:
                            first = ParcelReader.readString(header, parcel);
                            break;
                        case 3:
                            flag = ParcelReader.readBooleanObject(header, parcel);
                            break;
                        case 4:
                            second = ParcelReader.readString(header, parcel);
                            break;
                        case 5:
                            third = ParcelReader.readString(header, parcel);
                            break;
                        default:
                            // Unknown ids are skipped rather than rejected, so a parcel written
                            // with extra fields still decodes, though those fields are dropped.
                            ParcelReader.skipField(header, parcel);
                            break;
                    }
                }
                // Runs only after every field up to end has been consumed and before any object is
                // built, so the constructor never sees a partly read frame.
                ParcelReader.ensureAtEnd(end, parcel);
                // Absent fields stay null, the Boolean included, so the constructor receives
                // whatever mix of missing values the parcel produced.
                return new OptionalFieldsData(first, flag, second, third);
            }
            case 0: {
                // A single boolean at field 1. If that field is absent, the object is built with
                // false.
                int end = ParcelReader.readHeader(parcel);
                boolean value = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        value = ParcelReader.readBoolean(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new BooleanFlagData(value);
            }
            case 1: {
                // A single string at field 1, null when absent. Index 13 reads the same layout
                // into a different class.
                int end = ParcelReader.readHeader(parcel);
                String value = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        value = ParcelReader.readString(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new StringValueData(value);
            }
            case 2: {
                // Byte arrays sit at fields 1 to 3 and an int counter at field 4. The counter
                // stays 0 when absent, so a missing counter and a written 0 cannot be told apart.
                int end = ParcelReader.readHeader(parcel);
                int counter = 0;
                byte[] firstBytes = null;
                byte[] secondBytes = null;
                byte[] thirdBytes = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            firstBytes = ParcelReader.readByteArray(header, parcel);
                            break;
                        case 2:
                            secondBytes = ParcelReader.readByteArray(header, parcel);
                            break;
                        case 3:
                            thirdBytes = ParcelReader.readByteArray(header, parcel);
                            break;
                        case 4:
                            counter = ParcelReader.readInt(header, parcel);
                            break;
                        default:
                            ParcelReader.skipField(header, parcel);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                // Each non-null array is passed through zzgx.zzl over its full range, from offset
                // 0 to its length. A missing array stays null and is never handed to zzl.
                return new BinaryTripleWithCounter(
                        firstBytes == null ? null : zzgx.zzl(firstBytes, 0, firstBytes.length),
                        secondBytes == null ? null : zzgx.zzl(secondBytes, 0, secondBytes.length),
                        thirdBytes == null ? null : zzgx.zzl(thirdBytes, 0, thirdBytes.length),
                        counter);
            }
            case 3: {
                // Field 1 holds an array of byte arrays. It is read by hand because its payload is
                // framed by its own size rather than consumed by one reader call.
                int end = ParcelReader.readHeader(parcel);
                byte[][] matrix = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        // readSize returns the payload length of this field. The position recorded
                        // next is the payload start, from which the end of the field is computed.
                        int size = ParcelReader.readSize(header, parcel);
                        int dataPosition = parcel.dataPosition();
                        if (size == 0) {
                            // an empty field clears any previously read value
                            matrix = null;
                        } else {
                            // The payload begins with an element count, followed by that many byte
                            // arrays, each read with createByteArray. A count of 0 gives an empty,
                            // non-null matrix, which differs from a zero-size field, which gives
                            // null.
                            int count = parcel.readInt();
                            matrix = new byte[count][];
                            for (int index = 0; index < count; index++) {
                                matrix[index] = parcel.createByteArray();
                            }
                            // Jumping to start plus size puts the position at the next field
                            // header, whatever the element reads consumed. For example, a field
                            // whose payload starts at 100 with size 40 always continues at 140.
                            parcel.setDataPosition(dataPosition + size);
                        }
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new ByteArrayMatrix(matrix);
            }
            case 4: {
                // Request options are spread over fields 2 to 14 as nested parcelables, typed
                // lists, boxed numbers, strings and a ResultReceiver. Every missing field reaches
                // the constructor as null.
                int end = ParcelReader.readHeader(parcel);
                TripleStringData tripleStringData = null;
                StringBytesQuad stringBytesQuad = null;
                byte[] bytes = null;
                ArrayList pairs = null;
                Double number = null;
                ArrayList transports = null;
                OptionalFieldsData optionalFieldsData = null;
                Integer integer = null;
                StringPairData stringPairData = null;
                String firstString = null;
                LargeRequestData largeRequestData = null;
                String secondString = null;
                ResultReceiver resultReceiver = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            // Nested objects are decoded by the named type's own CREATOR and then
                            // cast. The CREATOR given must therefore build exactly that class, or
                            // the cast throws ClassCastException.
                            tripleStringData = (TripleStringData) ParcelReader.readParcelable(parcel, header, TripleStringData.CREATOR);
                            break;
                        case 3:
                            stringBytesQuad = (StringBytesQuad) ParcelReader.readParcelable(parcel, header, StringBytesQuad.CREATOR);
                            break;
                        case 4:
                            bytes = ParcelReader.readByteArray(header, parcel);
                            break;
                        case 5:
                            // Typed lists are read element by element with the given CREATOR. Here
                            // field 5 yields StringIntegerPair elements and field 7 yields
                            // TransportListHolder elements, and each list stays null when its
                            // field is absent.
                            pairs = ParcelReader.readTypedList(parcel, header, StringIntegerPair.CREATOR);
                            break;
                        case 6:
                            // The boxed Double and Integer readers leave null for absent fields,
                            // so a receiver can tell an unset value from zero.
                            number = ParcelReader.readDoubleObject(header, parcel);
                            break;
                        case 7:
                            transports = ParcelReader.readTypedList(parcel, header, TransportListHolder.CREATOR);
                            break;
                        case 8:
                            optionalFieldsData = (OptionalFieldsData) ParcelReader.readParcelable(parcel, header, OptionalFieldsData.CREATOR);
                            break;
                        case 9:
                            integer = ParcelReader.readIntegerObject(header, parcel);
                            break;
                        case 10:
                            stringPairData = (StringPairData) ParcelReader.readParcelable(parcel, header, StringPairData.CREATOR);
                            break;
                        case 11:
                            firstString = ParcelReader.readString(header, parcel);
                            break;
                        case 12:
                            largeRequestData = (LargeRequestData) ParcelReader.readParcelable(parcel, header, LargeRequestData.CREATOR);
                            break;
                        case 13:
                            secondString = ParcelReader.readString(header, parcel);
                            break;
                        case 14:
                            resultReceiver = (ResultReceiver) ParcelReader.readParcelable(parcel, header, ResultReceiver.CREATOR);
                            break;
                        default:
                            ParcelReader.skipField(header, parcel);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new CompositeRequestOptions(tripleStringData, stringBytesQuad, bytes, pairs, number, transports, optionalFieldsData, integer, stringPairData, firstString, largeRequestData, secondString, resultReceiver);
            }
            case 5: {
                // Response data sits in fields 1 to 9 with four nested objects. Their types are
                // the ones this class builds at indexes 27, 26, 28 and 21.
                int end = ParcelReader.readHeader(parcel);
                String firstString = null;
                String secondString = null;
                byte[] bytes = null;
                ByteArrayWithNames byteArrayWithNames = null;
                FiveBytesData fiveBytesData = null;
                IdentifiedData identifiedData = null;
                CompositeRecord compositeRecord = null;
                String thirdString = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            firstString = ParcelReader.readString(header, parcel);
                            break;
                        case 2:
                            secondString = ParcelReader.readString(header, parcel);
                            break;
                        case 3:
                            bytes = ParcelReader.readByteArray(header, parcel);
                            break;
                        case 4:
                            byteArrayWithNames = (ByteArrayWithNames) ParcelReader.readParcelable(parcel, header, ByteArrayWithNames.CREATOR);
                            break;
                        case 5:
                            fiveBytesData = (FiveBytesData) ParcelReader.readParcelable(parcel, header, FiveBytesData.CREATOR);
                            break;
                        case 6:
                            identifiedData = (IdentifiedData) ParcelReader.readParcelable(parcel, header, IdentifiedData.CREATOR);
                            break;
                        case 7:
                            compositeRecord = (CompositeRecord) ParcelReader.readParcelable(parcel, header, CompositeRecord.CREATOR);
                            break;
                        case 8:
                            thirdString = ParcelReader.readString(header, parcel);
                            break;
                        // '\t' is the char literal for 9, so this label is field 9. The literals
                        // '\b', '\n', '\f' and '\r' in later switches likewise mean 8, 10, 12 and
                        // 13.
                        case '\t':
                            // field 9 is read but not used
                            ParcelReader.readString(header, parcel);
                            break;
                        default:
                            ParcelReader.skipField(header, parcel);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new ComposedResponseData(firstString, secondString, bytes, byteArrayWithNames, fiveBytesData, identifiedData, compositeRecord, thirdString);
            }
            case 6: {
                // A string at field 2, bytes at 3, and at 4 a list of library Transport values
                // read with Transport.CREATOR from the com.google.android.gms FIDO package rather
                // than a type of this package.
                int end = ParcelReader.readHeader(parcel);
                String value = null;
                byte[] bytes = null;
                ArrayList transports = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    // The nested ifs test ids 2, 3 and 4 in turn, and any other id, 1 included,
                    // ends in skipField.
                    if (field != 2) {
                        if (field != 3) {
                            if (field != 4) {
                                ParcelReader.skipField(header, parcel);
                            } else {
                                transports = ParcelReader.readTypedList(parcel, header, Transport.CREATOR);
                            }
                        } else {
                            bytes = ParcelReader.readByteArray(header, parcel);
                        }
                    } else {
                        value = ParcelReader.readString(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new TransportListHolder(value, bytes, transports);
            }
            case 7: {
                // A string at field 2 and a boxed Integer at field 3, both null when absent.
                int end = ParcelReader.readHeader(parcel);
                String value = null;
                Integer integer = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 2) {
                        if (field != 3) {
                            ParcelReader.skipField(header, parcel);
                        } else {
                            integer = ParcelReader.readIntegerObject(header, parcel);
                        }
                    } else {
                        value = ParcelReader.readString(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new StringIntegerPair(value, integer);
            }
            case 8: {
                // This branch shares several field kinds with index 4 but at different ids; for
                // example, transports are field 5 here and field 7 there. Ids must not be copied
                // between the two branches.
                int end = ParcelReader.readHeader(parcel);
                byte[] bytes = null;
                Double number = null;
                String firstString = null;
                ArrayList transports = null;
                Integer integer = null;
                StringPairData stringPairData = null;
                String secondString = null;
                LargeRequestData largeRequestData = null;
                Long longValue = null;
                String thirdString = null;
                ResultReceiver resultReceiver = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            bytes = ParcelReader.readByteArray(header, parcel);
                            break;
                        case 3:
                            number = ParcelReader.readDoubleObject(header, parcel);
                            break;
                        case 4:
                            firstString = ParcelReader.readString(header, parcel);
                            break;
                        case 5:
                            transports = ParcelReader.readTypedList(parcel, header, TransportListHolder.CREATOR);
                            break;
                        case 6:
                            integer = ParcelReader.readIntegerObject(header, parcel);
                            break;
                        case 7:
                            stringPairData = (StringPairData) ParcelReader.readParcelable(parcel, header, StringPairData.CREATOR);
                            break;
                        case '\b':
                            secondString = ParcelReader.readString(header, parcel);
                            break;
                        case '\t':
                            largeRequestData = (LargeRequestData) ParcelReader.readParcelable(parcel, header, LargeRequestData.CREATOR);
                            break;
                        case '\n':
                            // The Long at field 10 is boxed, so an absent value stays null instead
                            // of 0.
                            longValue = ParcelReader.readLongObject(header, parcel);
                            break;
                        case 11:
                            thirdString = ParcelReader.readString(header, parcel);
                            break;
                        case '\f':
                            resultReceiver = (ResultReceiver) ParcelReader.readParcelable(parcel, header, ResultReceiver.CREATOR);
                            break;
                        default:
                            ParcelReader.skipField(header, parcel);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new ExtendedRequestData(bytes, number, firstString, transports, integer, stringPairData, secondString, largeRequestData, longValue, thirdString, resultReceiver);
            }
            case 9: {
                // Three strings at ids 2, 3 and 4, passed to the constructor in the same order.
                int end = ParcelReader.readHeader(parcel);
                String first = null;
                String second = null;
                String third = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 2) {
                        if (field != 3) {
                            if (field != 4) {
                                ParcelReader.skipField(header, parcel);
                            } else {
                                third = ParcelReader.readString(header, parcel);
                            }
                        } else {
                            second = ParcelReader.readString(header, parcel);
                        }
                    } else {
                        first = ParcelReader.readString(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new TripleStringData(first, second, third);
            }
            case 10:
                // No frame here: the object is one plain string read straight from the parcel and
                // mapped by CredentialTypeValue.fromString.
                try {
                    return CredentialTypeValue.fromString(parcel.readString());
                } catch (UnsupportedPublicKeyCredTypeException e) {
                    ErrorReporter.report(e);
                    return null;
                }
            case 11: {
                // The wire order is bytes at field 2, then strings at 3, 4 and 5. The constructor
                // takes the three strings first and the bytes last, so reordering arguments here
                // silently swaps values.
                int end = ParcelReader.readHeader(parcel);
                byte[] bytes = null;
                String first = null;
                String second = null;
                String third = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 2) {
                        if (field != 3) {
                            // Here the test for 4 comes before the test for 5, unlike the
                            // not-equal chains elsewhere, yet the mapping stays 4 to second and 5
                            // to third.
                            if (field == 4) {
                                second = ParcelReader.readString(header, parcel);
                            } else if (field != 5) {
                                ParcelReader.skipField(header, parcel);
                            } else {
                                third = ParcelReader.readString(header, parcel);
                            }
                        } else {
                            first = ParcelReader.readString(header, parcel);
                        }
                    } else {
                        bytes = ParcelReader.readByteArray(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new StringBytesQuad(first, second, third, bytes);
            }
            case 12: {
                // Unlike indexes 10, 14, 16 and 18, a null string is replaced by an empty string
                // before fromString, so fromString never receives null on this path.
                String readString = parcel.readString();
                ResidentKeyValue residentKeyValue;
                try {
                    residentKeyValue = ResidentKeyValue.fromString(readString == null ? "" : readString);
                } catch (UnsupportedResidentKeyRequirementException e) {
                    ErrorReporter.report(e);
                    residentKeyValue = null;
                }
                return residentKeyValue;
            }
            case 13: {
                // Same layout as index 1, one string at field 1, but built into SingleStringData.
                int end = ParcelReader.readHeader(parcel);
                String value = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        value = ParcelReader.readString(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new SingleStringData(value);
            }
            case 14: {
                TokenBindingValue tokenBindingValue;
                try {
                    // The raw string, which may be null, goes to TokenBindingValue.fromString
                    // without the null replacement done at index 12.
                    tokenBindingValue = TokenBindingValue.fromString(parcel.readString());
                } catch (UnsupportedTokenBindingStatusException e) {
                    ErrorReporter.report(e);
                    tokenBindingValue = null;
                }
                return tokenBindingValue;
            }
            case 15: {
                // Two strings at ids 2 and 3; field 1 is not read and would be skipped.
                int end = ParcelReader.readHeader(parcel);
                String first = null;
                String second = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 2) {
                        if (field != 3) {
                            ParcelReader.skipField(header, parcel);
                        } else {
                            second = ParcelReader.readString(header, parcel);
                        }
                    } else {
                        first = ParcelReader.readString(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new StringPairData(first, second);
            }
            case 16: {
                AttestationPreferenceValue attestationPreferenceValue;
                try {
                    // The raw string, which may be null, goes to
                    // AttestationPreferenceValue.fromString, and a rejected value is reported and
                    // returns null.
                    attestationPreferenceValue = AttestationPreferenceValue.fromString(parcel.readString());
                } catch (UnsupportedAttestationConveyancePreferenceException e) {
                    ErrorReporter.report(e);
                    attestationPreferenceValue = null;
                }
                return attestationPreferenceValue;
            }
            case 17: {
                // Same boolean-at-field-1 layout as indexes 0 and 23. The three differ only in the
                // class they build.
                int end = ParcelReader.readHeader(parcel);
                boolean value = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        value = ParcelReader.readBoolean(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new BooleanOptionData(value);
            }
            case 18: {
                ProtocolValue protocolValue;
                try {
                    protocolValue = ProtocolValue.fromString(parcel.readString());
                } catch (zzbc e) {
                    ErrorReporter.report(e);
                    protocolValue = null;
                }
                return protocolValue;
            }
            case 19: {
                // Field 1 is a list whose elements are read with ShortPairData.CREATOR, and the
                // list stays null when the field is absent.
                int end = ParcelReader.readHeader(parcel);
                ArrayList entries = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        entries = ParcelReader.readTypedList(parcel, header, ShortPairData.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new ListHolder(entries);
            }
            case 20: {
                // An int id at field 1 and two shorts at fields 2 and 3, where each short travels
                // as a full four-byte int.
                int end = ParcelReader.readHeader(parcel);
                int id = 0;
                short first = 0;
                short second = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field == 2) {
                            // checkSize is given 4, the byte width of the int read next, so the
                            // field's declared size is compared with one int before the raw
                            // readInt. No short reader is used here.
                            ParcelReader.checkSize(parcel, header, 4);
                            // The cast keeps the low 16 bits of the int, so 70000 becomes 4464
                            // (70000 minus 65536) and 40000 becomes -25536. Values outside the
                            // short range are therefore changed without error.
                            first = (short) parcel.readInt();
                        } else if (field != 3) {
                            ParcelReader.skipField(header, parcel);
                        } else {
                            ParcelReader.checkSize(parcel, header, 4);
                            second = (short) parcel.readInt();
                        }
                    } else {
                        id = ParcelReader.readInt(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new ShortPairData(id, first, second);
            }
            case 21: {
                // A composite of four nested objects in fields 1 to 4 and a string at field 5,
                // each null when absent.
                int end = ParcelReader.readHeader(parcel);
                ListHolder listHolder = null;
                BytePairData bytePairData = null;
                FlagData flagData = null;
                FlaggedBytesData flaggedBytesData = null;
                String value = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    // The chain tests ids 1 to 5 from the outside in, so the innermost else
                    // handles field 5 and only ids beyond that range reach skipField.
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                if (field != 4) {
                                    if (field != 5) {
                                        ParcelReader.skipField(header, parcel);
                                    } else {
                                        value = ParcelReader.readString(header, parcel);
                                    }
                                } else {
                                    flaggedBytesData = (FlaggedBytesData) ParcelReader.readParcelable(parcel, header, FlaggedBytesData.CREATOR);
                                }
                            } else {
                                flagData = (FlagData) ParcelReader.readParcelable(parcel, header, FlagData.CREATOR);
                            }
                        } else {
                            bytePairData = (BytePairData) ParcelReader.readParcelable(parcel, header, BytePairData.CREATOR);
                        }
                    } else {
                        listHolder = (ListHolder) ParcelReader.readParcelable(parcel, header, ListHolder.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new CompositeRecord(listHolder, bytePairData, flagData, flaggedBytesData, value);
            }
            case 22: {
                // The largest frame: twelve nested objects in fields 2 to 13. FirstPartData
                // through SixthPartData are built by no index of this class, while the other six
                // types are built here at indexes 17, 1, 0, 3, 13 and 2.
                int end = ParcelReader.readHeader(parcel);
                FirstPartData firstPartData = null;
                SecondPartData secondPartData = null;
                BooleanOptionData booleanOptionData = null;
                ThirdPartData thirdPartData = null;
                FourthPartData fourthPartData = null;
                FifthPartData fifthPartData = null;
                SixthPartData sixthPartData = null;
                StringValueData stringValueData = null;
                BooleanFlagData booleanFlagData = null;
                ByteArrayMatrix byteArrayMatrix = null;
                SingleStringData singleStringData = null;
                BinaryTripleWithCounter binaryTripleWithCounter = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            firstPartData = (FirstPartData) ParcelReader.readParcelable(parcel, header, FirstPartData.CREATOR);
                            break;
                        case 3:
                            secondPartData = (SecondPartData) ParcelReader.readParcelable(parcel, header, SecondPartData.CREATOR);
                            break;
                        case 4:
                            booleanOptionData = (BooleanOptionData) ParcelReader.readParcelable(parcel, header, BooleanOptionData.CREATOR);
                            break;
                        case 5:
                            thirdPartData = (ThirdPartData) ParcelReader.readParcelable(parcel, header, ThirdPartData.CREATOR);
                            break;
                        case 6:
                            fourthPartData = (FourthPartData) ParcelReader.readParcelable(parcel, header, FourthPartData.CREATOR);
                            break;
                        case 7:
                            fifthPartData = (FifthPartData) ParcelReader.readParcelable(parcel, header, FifthPartData.CREATOR);
                            break;
                        // The char labels '\b' through '\r' are ids 8 to 13, which keeps the ids
                        // in one unbroken run from 2 to 13.
                        case '\b':
                            sixthPartData = (SixthPartData) ParcelReader.readParcelable(parcel, header, SixthPartData.CREATOR);
                            break;
                        case '\t':
                            stringValueData = (StringValueData) ParcelReader.readParcelable(parcel, header, StringValueData.CREATOR);
                            break;
                        case '\n':
                            booleanFlagData = (BooleanFlagData) ParcelReader.readParcelable(parcel, header, BooleanFlagData.CREATOR);
                            break;
                        case 11:
                            byteArrayMatrix = (ByteArrayMatrix) ParcelReader.readParcelable(parcel, header, ByteArrayMatrix.CREATOR);
                            break;
                        case '\f':
                            singleStringData = (SingleStringData) ParcelReader.readParcelable(parcel, header, SingleStringData.CREATOR);
                            break;
                        case '\r':
                            binaryTripleWithCounter = (BinaryTripleWithCounter) ParcelReader.readParcelable(parcel, header, BinaryTripleWithCounter.CREATOR);
                            break;
                        default:
                            ParcelReader.skipField(header, parcel);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new LargeRequestData(firstPartData, secondPartData, booleanOptionData, thirdPartData, fourthPartData, fifthPartData, sixthPartData, stringValueData, booleanFlagData, byteArrayMatrix, singleStringData, binaryTripleWithCounter);
            }
            case 23: {
                // Same boolean-at-field-1 layout as indexes 0 and 17, built into FlagData, with
                // false when the field is absent.
                int end = ParcelReader.readHeader(parcel);
                boolean value = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        value = ParcelReader.readBoolean(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new FlagData(value);
            }
            case 24: {
                // Two byte arrays at ids 1 and 2. Each is wrapped by zzgx.zzl only when present,
                // as at index 2.
                int end = ParcelReader.readHeader(parcel);
                byte[] firstBytes = null;
                byte[] secondBytes = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            ParcelReader.skipField(header, parcel);
                        } else {
                            secondBytes = ParcelReader.readByteArray(header, parcel);
                        }
                    } else {
                        firstBytes = ParcelReader.readByteArray(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new BytePairData(firstBytes == null ? null : zzgx.zzl(firstBytes, 0, firstBytes.length), secondBytes == null ? null : zzgx.zzl(secondBytes, 0, secondBytes.length));
            }
            case 25: {
                // A boolean at field 1, false when absent, and a byte array at field 2, wrapped by
                // zzgx.zzl only when non-null.
                int end = ParcelReader.readHeader(parcel);
                boolean flag = false;
                byte[] bytes = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            ParcelReader.skipField(header, parcel);
                        } else {
                            bytes = ParcelReader.readByteArray(header, parcel);
                        }
                    } else {
                        flag = ParcelReader.readBoolean(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new FlaggedBytesData(flag, bytes == null ? null : zzgx.zzl(bytes, 0, bytes.length));
            }
            case 26: {
                // Five byte arrays at ids 2 to 6 are passed to the constructor as read, without
                // the zzgx.zzl wrapping used at indexes 2, 24 and 25.
                int end = ParcelReader.readHeader(parcel);
                byte[] firstBytes = null;
                byte[] secondBytes = null;
                byte[] thirdBytes = null;
                byte[] fourthBytes = null;
                byte[] fifthBytes = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            firstBytes = ParcelReader.readByteArray(header, parcel);
                            break;
                        case 3:
                            secondBytes = ParcelReader.readByteArray(header, parcel);
                            break;
                        case 4:
                            thirdBytes = ParcelReader.readByteArray(header, parcel);
                            break;
                        case 5:
                            fourthBytes = ParcelReader.readByteArray(header, parcel);
                            break;
                        case 6:
                            fifthBytes = ParcelReader.readByteArray(header, parcel);
                            break;
                        default:
                            ParcelReader.skipField(header, parcel);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new FiveBytesData(firstBytes, secondBytes, thirdBytes, fourthBytes, fifthBytes);
            }
            case 27: {
                // Three byte arrays at ids 2, 3 and 4 and a string array at id 5. The string array
                // is read by hand, framed by its own size like the matrix at index 3.
                int end = ParcelReader.readHeader(parcel);
                byte[] firstBytes = null;
                byte[] secondBytes = null;
                byte[] thirdBytes = null;
                String[] names = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 2) {
                        if (field == 3) {
                            secondBytes = ParcelReader.readByteArray(header, parcel);
                        } else if (field != 4) {
                            if (field != 5) {
                                ParcelReader.skipField(header, parcel);
                            } else {
                                int size = ParcelReader.readSize(header, parcel);
                                int dataPosition = parcel.dataPosition();
                                if (size == 0) {
                                    // an empty field clears any previously read value
                                    names = null;
                                } else {
                                    // createStringArray reads the array's length and its elements.
                                    // The position is then moved to start plus size, so the next
                                    // header is found even if the payload holds trailing bytes.
                                    names = parcel.createStringArray();
                                    parcel.setDataPosition(dataPosition + size);
                                }
                            }
                        } else {
                            thirdBytes = ParcelReader.readByteArray(header, parcel);
                        }
                    } else {
                        firstBytes = ParcelReader.readByteArray(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new ByteArrayWithNames(firstBytes, secondBytes, thirdBytes, names);
            }
            case 28: {
                // Two ints at ids 2 and 4 with a string between them at 3. Absent ints stay 0, the
                // string stays null, and the constructor takes them in wire order.
                int end = ParcelReader.readHeader(parcel);
                int first = 0;
                String value = null;
                int second = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 2) {
                        if (field != 3) {
                            if (field != 4) {
                                ParcelReader.skipField(header, parcel);
                            } else {
                                second = ParcelReader.readInt(header, parcel);
                            }
                        } else {
                            value = ParcelReader.readString(header, parcel);
                        }
                    } else {
                        first = ParcelReader.readInt(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new IdentifiedData(first, value, second);
            }
        }
    }
}
