-- Sample database read by SetupResource through the ODBC data source "prova" (user dbuser),
-- which the stand-in sun.jdbc.odbc.JdbcOdbcDriver maps to jdbc:postgresql:prova.
CREATE TABLE type (
  id          integer PRIMARY KEY,
  description varchar(40)
);
CREATE TABLE movies (
  title  varchar(80) PRIMARY KEY,
  length integer,
  genre  integer REFERENCES type(id)
);
CREATE TABLE actors (
  name    varchar(40),
  surname varchar(40),
  age     integer,
  PRIMARY KEY (name, surname)
);
CREATE TABLE actorsinmovies (
  movietitle   varchar(80) REFERENCES movies(title),
  actorname    varchar(40),
  actorsurname varchar(40),
  PRIMARY KEY (movietitle, actorname, actorsurname),
  FOREIGN KEY (actorname, actorsurname) REFERENCES actors(name, surname)
);
INSERT INTO type VALUES (1, 'Drammatico'), (2, 'Western'), (3, 'Commedia');
INSERT INTO movies VALUES
  ('La dolce vita', 174, 1), ('Il buono, il brutto, il cattivo', 161, 2), ('Amarcord', 123, 3),
  ('Ladri di biciclette', 89, 1);
INSERT INTO actors VALUES
  ('Marcello', 'Mastroianni', 72), ('Anita', 'Ekberg', 93), ('Clint', 'Eastwood', 94), ('Eli', 'Wallach', 98);
INSERT INTO actorsinmovies VALUES
  ('La dolce vita', 'Marcello', 'Mastroianni'), ('La dolce vita', 'Anita', 'Ekberg'),
  ('Il buono, il brutto, il cattivo', 'Clint', 'Eastwood'), ('Il buono, il brutto, il cattivo', 'Eli', 'Wallach');
