package app.records;

public final class RecordSelection {
   public int count;
   public int templateCount;
   public Record[] records;
   public int totalBytes;
   public boolean dirty;

   public final void setRecords(Record[] records) {
      // Empty arrays are stored as null, and count and totalBytes are then 0.
      this.records = records != null && records.length != 0 ? records : null;
      int total = 0;
      if(records != null) {
         for(Record record : records) {
            total += record.size;
         }
      }

      this.totalBytes = total;
      // templateCount always equals the length of RecordTables.defaultPairs.
      this.templateCount = RecordTables.defaultPairs.length;
      this.dirty = false;
      this.count = records != null ? records.length : 0;
   }

   // The handler's names. select is setRecords; length and capacity start from totalBytes and
   // count. speedIndex (the chosen entry of RecordTables.SPEED_SOURCES, its length while none is
   // chosen) and speedFixed (the choice is final) start from templateCount and dirty; the handler
   // moves them as it scans frames.
   public int length;
   public int capacity;
   public int speedIndex;
   public boolean speedFixed;

   public final void select(Record[] records) {
      setRecords(records);
      this.length = this.totalBytes;
      this.capacity = this.count;
      this.speedIndex = this.templateCount;
      this.speedFixed = this.dirty;
   }
}
